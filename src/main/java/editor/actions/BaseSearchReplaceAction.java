/*
 * Base class for the search and replace actions; it adds no state and leaves actionPerformed and
 * shouldBeEnabled to subclasses. Its static factory builds a SearchListener that sends search
 * events for one editor to SearchEngine. Mark-all runs silently. Find and single replace signal a
 * miss with the look and feel's error feedback rather than a dialog. Replace-all always shows a
 * message dialog over the given frame with the number of replacements.
 */
package editor.actions;

import editor.Messages;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

public abstract class BaseSearchReplaceAction extends BaseGuiAction {

    /**
     * Constructor.
     *
     * @param mnemonic the keyboard mnemonic associated with the action
     */
    public BaseSearchReplaceAction(int mnemonic) {
        super(mnemonic);
    }

    /**
     * Returns the search listener used by text areas.
     * 
     * @param frame the parent frame
     * @param editor text editor
     * @return search listener for the given editor
     */
    public static SearchListener makeListener(Frame frame, RSyntaxTextArea editor) {
        // The anonymous listener captures frame and editor, so every event it receives acts on
        // that one editor.
        return new SearchListener() {
            @Override
            public void searchEvent(SearchEvent e) {

                SearchEvent.Type type = e.getType();
                SearchContext context = e.getSearchContext();
                // Stays null for event types that have no case; nothing reads it after the switch.
                SearchResult result = null;

                switch (type) {
                    case MARK_ALL:
                        result = SearchEngine.markAll(editor, context);
                        break;

                    case FIND:
                        result = SearchEngine.find(editor, context);
                        // A miss leaves the editor's text and selection to SearchEngine and only
                        // gives audible or visual feedback.
                        if (!result.wasFound()) {
                            UIManager.getLookAndFeel().provideErrorFeedback(editor);
                        }
                        break;

                    case REPLACE:
                        result = SearchEngine.replace(editor, context);
                        if (!result.wasFound()) {
                            UIManager.getLookAndFeel().provideErrorFeedback(editor);
                        }
                        break;

                    case REPLACE_ALL:
                        result = SearchEngine.replaceAll(editor, context);
                        // The count is put before the message text; for example 3 replacements
                        // show "3" followed by the message, and the dialog also appears when the
                        // count is 0.
                        JOptionPane.showMessageDialog(frame, result.getCount() + Messages.INFO_OCCURENCES_REPLACED);
                        break;

                    // Any other event type is ignored.
                    default:
                        break;
                }
            }

            @Override
            public String getSelectedText() {
                // Returns null, so this listener offers no selected text to the search components.
                return null;
            }
        };
    }
            
            
}
