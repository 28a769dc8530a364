package services.contracts.guiactions;

import editor.actions.BaseGuiAction;

import javax.swing.Action;

/**
 * Used to add or remove GuiActions from a subscriber.
 */
public interface IGuiActionService
{
	/**
	 * Sets the action to the given key.
	 *
	 * @param key The key of the action.
	 * @param action The action to set in the action map.
	 */
	void setAction(String key, BaseGuiAction action);

	/**
	 * Get the action with the given key from the action map.
	 *
	 * @param key The key of the action.
	 * @return The action with the given key.
	 */
	Action getAction(String key);

	/**
	 * Remove the action with the given key from the action map.
	 *
	 * @param key The key of the action.
	 */
	void removeAction(String key);
}
