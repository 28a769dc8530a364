/*
 * Copies the text in the last column of the build-results table's selected row to the system
 * clipboard as plain text.
 */
package editor.actions;

import config.EnvProperties;

import editor.ActionConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;

public class CopyErrorBuildAction extends BaseGuiAction {
    private JTable _buildResultsTable;
    
    public CopyErrorBuildAction(JTable buildResultsTable, int mnemonic) {
        super(mnemonic);
        _buildResultsTable = buildResultsTable;
        
        putValue(ACTION_COMMAND_KEY, ActionConstants.COPY_ERROR_TEXT);
        putValue(MNEMONIC_KEY, mnemonic);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The column index comes from the table's column count, and the view's selected row index
        // is passed directly to the model.
        Object value = _buildResultsTable.getModel().getValueAt(
                _buildResultsTable.getSelectedRow(),
                _buildResultsTable.getColumnCount() - 1
        );

        // Line breaks are replaced before unescaping, so an escaped "&lt;br&gt;" stays literal
        // text; for example "<html>a &amp; b<br>c</html>" becomes "a & b", a newline, then "c". A
        // null cell copies an empty string.
        String valueAsString = (value == null) ? "" : StringEscapeUtils.unescapeHtml4(value.toString()
            .replace("<br>", EnvProperties.newLine())
            .replace("<html>", "")
            .replace("</html>", ""));

        // The null owner means no callback is made when other content later replaces this
        // clipboard entry.
        Toolkit.getDefaultToolkit().getSystemClipboard()
            .setContents(new StringSelection(valueAsString), null);
    }

    @Override
    public boolean shouldBeEnabled() {
        // Always enabled, whatever the table's selection.
        return true;
    }

}
