package editor.actions;

import javax.swing.AbstractAction;

public abstract class BaseGuiAction extends AbstractAction {
    private int _mnemonic;

    public BaseGuiAction(int mnemonic) {
        super();
        _mnemonic = mnemonic;
    }

    /**
     * Returns <tt>true</tt> if the action should be enabled, <tt>false</tt>
     * otherwise.
     *
     * @return <tt>true</tt> if the action should be enabled, <tt>false</tt>
     * otherwise
     */
    public abstract boolean shouldBeEnabled();

    /**
     * Returns the keyboard mnemonic assigned to the action.
     *
     * @return keyboard mnemonic
     */
    public int getMnemonic() {
        return _mnemonic;
    }

    /**
     * Sets the keyboard mnemonic assigned to the action.
     *
     * @param mnemonic keyboard mnemonic
     */
    public void setMnemonic(int mnemonic) {
        _mnemonic = mnemonic;
    }
}
