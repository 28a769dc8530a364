package editor.actions;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class UndoEditorAction extends BaseGuiAction {
    private RSyntaxTextArea _editor;

    /**
     * Constructor.
     * @param editor which will apply the action
     * @param mnemonic which will be bound to this action
     */
    public UndoEditorAction(RSyntaxTextArea editor, int mnemonic) {
        super(mnemonic);
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _editor.undoLastAction();
        
    }

    @Override
    public boolean shouldBeEnabled() {
        return _editor.canUndo();
    }
}
