package editor.actions;

import editor.ActionConstants;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class CopyNoFormattingEditorAction extends AbstractTextAction {
    /**
     * Constructor.
     * 
     * @param editor the editor to operate on
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public CopyNoFormattingEditorAction(RSyntaxTextArea editor, int mnemonic) {
        super(editor, mnemonic);
        
        putValue(ACTION_COMMAND_KEY, ActionConstants.COPY_NO_FORMATTING);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        getEditor().copy();
    }
    
    @Override
    public boolean shouldBeEnabled() {
        return hasSelectedText();
    }
}
