/*
 * Paste action for an RSyntaxTextArea. It hands the paste to the editor and reports itself enabled
 * only while the system clipboard holds data available as a string.
 */
package editor.actions;

import editor.ActionConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class PasteEditorAction extends AbstractTextAction {
    /**
     * Constructor.
     * 
     * @param editor the editor to operate on
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public PasteEditorAction(RSyntaxTextArea editor, int mnemonic) {
        super(editor, mnemonic);
        
        // The command key lets listeners tell this action apart from the other editor actions that
        // share the base class.
        putValue(ACTION_COMMAND_KEY, ActionConstants.PASTE);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        getEditor().paste();
    }
    
    @Override
    public boolean shouldBeEnabled() {
        // The clipboard is read fresh on each call, so the result follows whatever another
        // application copied last.
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = clip.getContents(null);
        
        // The result is false when the clipboard is empty or holds only non-text flavors such as
        // an image.
        return (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor));
    }
}
