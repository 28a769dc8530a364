package editor.actions;

import editor.ActionConstants;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class CutEditorAction extends AbstractTextAction {
    /**
     * Constructor.
     * 
     * @param editor the text component to operate on
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public CutEditorAction(RSyntaxTextArea editor, int mnemonic) {
        super(editor, mnemonic);
        
        putValue(ACTION_COMMAND_KEY, ActionConstants.CUT);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        getEditor().cut();
    }
    
    @Override
    public boolean shouldBeEnabled() {
        return hasSelectedText();
    }
}
