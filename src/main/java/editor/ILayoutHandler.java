package editor;

import java.awt.Component;

/**
 * Interface that needs to be implemented by the MainForm to save extra data on the layout.
 */
public interface ILayoutHandler
{
    /**
     * Saves the extra data to be replayed on subsequent runs into persistence
     * @param component
     * @return
     */
    String serializeExtraData(Component component);

    /**
     * Applies the extra data.
     * @param component
     * @param data
     */
    void applyExtraData(Component component, String data);
}
