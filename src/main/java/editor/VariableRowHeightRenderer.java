/*
 * Renders table cells top-aligned and sets the row's height to the rendered cell's preferred
 * height, but never below the table's default.
 */
package editor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell whose row grows to fit it, e.g. a message of several lines.
 */
public class VariableRowHeightRenderer extends DefaultTableCellRenderer {
	public VariableRowHeightRenderer() {
		setVerticalAlignment(SwingConstants.TOP);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int height = Math.max(component.getPreferredSize().height, table.getRowHeight());
		// Skipping an unchanged height avoids setRowHeight's resize and repaint on every render.
		if (table.getRowHeight(row) != height) {
			table.setRowHeight(row, height);
		}
		return component;
	}
}
