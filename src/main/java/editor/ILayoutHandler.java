package editor;

import java.awt.Component;

/**
 * Interface that needs to be implemented by the MainForm to save extra data on the layout.
 */
public interface ILayoutHandler
{
    /**
     * Saves the extra data to be replayed on subsequent runs into persistence
     * @param registry
     * @return
     */
    String serializeExtraData(Component registry);

    /**
     * Applies the extra data.
     * @param registry
     * @param data
     */
    void applyExtraData(Component registry, String data);
}
