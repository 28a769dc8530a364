package editor.actions;

import editor.ActionConstants;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class SelectAllEditorAction extends AbstractTextAction {
    /**
     * Constructor.
     * 
     * @param editor the editor to operate on
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public SelectAllEditorAction(RSyntaxTextArea editor, int mnemonic) {
        super(editor, mnemonic);
        
        putValue(ACTION_COMMAND_KEY, ActionConstants.SELECT_ALL);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        getEditor().selectAll();
    }
    
    @Override
    public boolean shouldBeEnabled() {
        return true;
    }
}
