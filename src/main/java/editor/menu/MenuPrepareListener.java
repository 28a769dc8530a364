package editor.menu;

import editor.actions.BaseGuiAction;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * As a menu opens, enables each of its items whose action is a {@link BaseGuiAction} as the action says.
 */
public class MenuPrepareListener implements MenuListener, PopupMenuListener {
	@Override
	public void menuSelected(MenuEvent e) {
		prepareItems(((JMenu) e.getSource()).getMenuComponents());
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		prepareItems(((JPopupMenu) e.getSource()).getComponents());
	}
	
	private void prepareItems(Component[] items) {
		for (Component item : items) {
			if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof BaseGuiAction) {
				item.setEnabled(((BaseGuiAction) ((JMenuItem) item).getAction()).shouldBeEnabled());
			}
		}
	}
	
	@Override
	public void menuDeselected(MenuEvent e) { }
	
	@Override
	public void menuCanceled(MenuEvent e) { }
	
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) { }
}
