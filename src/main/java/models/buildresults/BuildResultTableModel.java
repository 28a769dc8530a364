/*
 * Holds the rows of the build results table and the fixed column model that the table view is
 * given. resetBuildResultsTo swaps the whole row list and fires a data-changed event so the view
 * redraws, and getValueAt maps each column index to one field of a row.
 */
package models.buildresults;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.tools.Diagnostic;

import org.apache.commons.lang3.StringEscapeUtils;

import utils.Constants;

/** The rows of the build results table: the kind's icon, line, column and the message last, as text. */
public class BuildResultTableModel extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = { "", "Line", "Column", "Message" };
	/**
	 * Preferred widths in pixels, matched by index to COLUMN_NAMES; the constructor reads both
	 * arrays with the same index, so their lengths must stay equal.
	 */
	private static final int[] COLUMN_WIDTHS = { 30, 50, 60, 600 };

	private final List<BuildResultTableRow> _rows = new ArrayList<>();
	private final TableColumnModel _columnModel = new DefaultTableColumnModel();

	public BuildResultTableModel()
	{
		for(int i = 0; i < COLUMN_NAMES.length; i++)
		{
			TableColumn column = new TableColumn(i, COLUMN_WIDTHS[i]);
			column.setHeaderValue(COLUMN_NAMES[i]);
			_columnModel.addColumn(column);
		}
	}

	public TableColumnModel getColumnModel()
	{
		return _columnModel;
	}

	/** Shows these rows instead of the current ones; null clears the table. */
	public void resetBuildResultsTo(Iterable<BuildResultTableRow> rows)
	{
		_rows.clear();
		if(rows != null)
		{
			// The rows are copied into the model's own list, so the table only changes on the next
			// reset.
			rows.forEach(_rows::add);
		}
		fireTableDataChanged();
	}

	public BuildResultTableRow getRowAt(int rowIndex)
	{
		return _rows.get(rowIndex);
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column == 0 ? Icon.class : column == 3 ? String.class : Integer.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int column)
	{
		BuildResultTableRow row = _rows.get(rowIndex);
		switch(column)
		{
			// Only errors get an icon; warnings and notes leave the first cell empty.
			case 0: return row.getKind() == Diagnostic.Kind.ERROR ? BuildResultTableRow.IMG_ERROR : null;
			case 1: return row.getLineNumber();
			case 2: return row.getColumnNumber();
			// The message is escaped before any markup is added, and then its lines are joined
			// with <br> so that one cell shows every line; for example "a<b\nc" becomes
			// "<html>a&lt;b<br>c</html>".
			default: return "<html>" + String.join("<br>", StringEscapeUtils.escapeHtml4(row.getMessage()).split(Constants.ALL_NEW_LINES_REGEX)) + "</html>";
		}
	}
}
