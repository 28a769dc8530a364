package editor.actions;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public abstract class AbstractTextAction extends BaseGuiAction {
    private RSyntaxTextArea _editor;

    /**
     * Constructor.
     *
     * @param editor the text component to operate on
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public AbstractTextAction(RSyntaxTextArea editor, int mnemonic) {
        super(mnemonic);
        _editor = editor;
    }

    /**
     * Returns the editor for the instance.
     *
     * @return editor
     */
    public RSyntaxTextArea getEditor() {
        return _editor;
    }

    /**
     * Returns <tt>true</tt> if text is selected in the editor.
     *
     * @return <tt>true</tt> if text is selected in the editor, <tt>false</tt>
     * if no text is selected or <tt>null</tt> is returned
     */
    public boolean hasSelectedText() {
        String selectedText = _editor.getSelectedText();
        return (selectedText != null && !selectedText.isEmpty());
    }
}
