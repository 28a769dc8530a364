/*
 * Generic action that hands clicks to an ActionListener and the enabled check to an optional
 * Supplier. Both the action command and the mnemonic are stored in the action's value map.
 */
package editor.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

public class CallbackBuildAction extends BaseGuiAction {
    private Supplier<Boolean> _shouldBeEnabledCallback;
    private ActionListener _callback;
    
    public CallbackBuildAction(String actionKey, int mnemonic, ActionListener callback) {
        // Without a supplier, shouldBeEnabled always returns true.
        this(actionKey, mnemonic, callback, null);
    }
    
    public CallbackBuildAction(String actionKey, int mnemonic, ActionListener callback, Supplier<Boolean> shouldBeEnabledCallback) {
        super(mnemonic);
        _callback = callback;
        _shouldBeEnabledCallback = shouldBeEnabledCallback;
        putValue(ACTION_COMMAND_KEY, actionKey);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A null callback makes the action do nothing when triggered.
        if (_callback != null) {
            _callback.actionPerformed(e);
        }
    }

    @Override
    public boolean shouldBeEnabled() {
        if (_shouldBeEnabledCallback != null) {
            // The supplier must return a non-null value, because the Boolean is unboxed here.
            return _shouldBeEnabledCallback.get();
        }
        
        return true;
    }

}
