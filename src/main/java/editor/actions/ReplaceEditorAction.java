package editor.actions;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.fife.rsta.ui.CollapsibleSectionPanel;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class ReplaceEditorAction extends BaseSearchReplaceAction {
    private SearchDialogManager _dlgManager;
    private Frame _frame;
    private RSyntaxTextArea _editor;
    private CollapsibleSectionPanel _panel;
    
    /**
     * Constructor.
     *
     * @param dlgManager the search dialogs manager
     * @param frame the parent frame
     * @param editor the editor to operate on
     * @param panel the panel which will display the tool bar
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public ReplaceEditorAction(SearchDialogManager dlgManager, Frame frame,
            RSyntaxTextArea editor, CollapsibleSectionPanel panel, int mnemonic) {
        super(mnemonic);
        
        _dlgManager = dlgManager;
        _frame = frame;
        _editor = editor;
        _panel = panel;
        
        _panel.addBottomComponent(_dlgManager.getReplaceToolbar());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        _panel.showBottomComponent(_dlgManager.getReplaceToolbar());
    }

    @Override
    public boolean shouldBeEnabled() {
        return true;
    }
    
    
}
