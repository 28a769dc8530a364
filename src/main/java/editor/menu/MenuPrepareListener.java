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
 * As a menu opens, enables each of its items whose action is a {@link BaseGuiAction} as the action says;
 * as it closes, enables them again so that their keys reach the actions.
 */
public class MenuPrepareListener implements MenuListener, PopupMenuListener {
	@Override
	public void menuSelected(MenuEvent e) {
		prepareItems(((JMenu) e.getSource()).getMenuComponents(), true);
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		prepareItems(((JPopupMenu) e.getSource()).getComponents(), true);
	}
	
	private void prepareItems(Component[] items, boolean opening) {
		for (Component item : items) {
			if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof BaseGuiAction) {
				item.setEnabled(!opening || ((BaseGuiAction) ((JMenuItem) item).getAction()).shouldBeEnabled());
			}
		}
	}
	
	@Override
	public void menuDeselected(MenuEvent e) {
		// a disabled item ignores its accelerator, so as the menu closes its items are enabled again
		prepareItems(((JMenu) e.getSource()).getMenuComponents(), false);
	}
	
	@Override
	public void menuCanceled(MenuEvent e) { }
	
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) { }
}
