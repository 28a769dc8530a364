/*
 * Stores GUI actions by string key: setAction registers one, getAction returns it as a Swing
 * Action, and removeAction drops it.
 */
package services.implementations.guiactions;

import editor.actions.BaseGuiAction;

import java.util.HashMap;

import javax.swing.Action;

import services.contracts.guiactions.IGuiActionService;

public class GuiActionService implements IGuiActionService{

	private HashMap<String, BaseGuiAction> _actionMap;
	
	public GuiActionService() {
		_actionMap = new HashMap<String, BaseGuiAction>();
	}
	
	@Override
	public void setAction(String actionKey, BaseGuiAction action) {
		// Setting a key that is already present replaces the earlier action.
		_actionMap.put(actionKey, action);
	}

	@Override
	public Action getAction(String actionKey) {
		// A key that was never set, or was removed, gives null, so callers must check the result.
		if(_actionMap.containsKey(actionKey))
			return _actionMap.get(actionKey);
		return null;
	}
	
	@Override
	public void removeAction(String actionKey) {
		if(_actionMap.containsKey(actionKey))
			_actionMap.remove(actionKey);
	}

}
