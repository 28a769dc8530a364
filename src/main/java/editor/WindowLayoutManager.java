/*
 * Saves and restores the positions and sizes of every component in a Swing window to an XML
 * properties file. Each component is keyed by the slash-joined path of component names from the
 * window root. save records each component's bounds, and restore reads the file back and applies
 * them during the same kind of tree walk. _layoutProps is replaced on every call, and I/O failures
 * are ignored.
 */
package editor;

import java.awt.Component;
import java.awt.Container;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JSplitPane;

import org.apache.commons.lang3.StringUtils;

public class WindowLayoutManager {
    /**
     * Keyed by the exact runtime class, since lookups use getClass(), so a JSplitPane subclass
     * gets no handler. A handler adds a fifth comma-separated field to the stored value.
     */
    private static final HashMap<Class, ILayoutHandler> CUSTOM_HANDLER;

    static {
        CUSTOM_HANDLER = new HashMap<>();
        CUSTOM_HANDLER.put(JSplitPane.class, new ILayoutHandler() {
            @Override
            public String serializeExtraData(Component c) {
                return Integer.toString(((JSplitPane) c).getDividerLocation());
            }

            @Override
            public void applyExtraData(Component c, String extraData) {
                // An unparsable divider value is skipped, and the bounds already applied stay in
                // place.
                try {
                    ((JSplitPane) c).setDividerLocation(Integer.parseInt(extraData));
                } catch (Exception e) {
                    // ignore.
                }
            }
        });

    }

    private final String _layoutFileName;
    private Properties _layoutProps;

    public WindowLayoutManager(String layoutFileName) {
        _layoutFileName = layoutFileName;
    }

    private void setBounds(String key, Component c) {
        // With a root named "main" holding a child "split", the child's key is "main/split". A
        // null name becomes the text "null".
        key = key + c.getName();
        String position = _layoutProps.getProperty(key);
        // Bounds are applied only for named components with a non-blank stored value. The
        // recursion below still visits their children.
        if (c.getName() != null && !StringUtils.isBlank(position)) {
            String[] nums = position.split(",");
            c.setBounds(Integer.parseInt(nums[0]), Integer.parseInt(nums[1]), Integer.parseInt(nums[2]), Integer.parseInt(nums[3]));
            if (CUSTOM_HANDLER.containsKey(c.getClass())) {
                if (nums.length >= 5) {
                    CUSTOM_HANDLER.get(c.getClass()).applyExtraData(c, nums[4]);
                }
            }
        }
        if (c instanceof Container) {
            key = key + "/";
            Container container = (Container) c;
            for (Component child : container.getComponents()) {
                setBounds(key, child);
            }
        }
    }

    public void restore(Component component) {
        _layoutProps = new Properties();
        // A missing or unreadable file leaves the layout untouched.
        try (InputStream is = new FileInputStream(_layoutFileName)) {
            _layoutProps.loadFromXML(is);
        } catch (IOException e) {
            return;
        }
        setBounds("", getRootComponent(component));

    }

    private void getBounds(String key, Component c) {
        key = key + c.getName();
        // For a split pane this gives, for example, "10,20,300,200" plus ",150" for the divider
        // location.
        String position = String.format("%d,%d,%d,%d", c.getX(), c.getY(), c.getWidth(), c.getHeight());
        if (CUSTOM_HANDLER.containsKey(c.getClass())) {
            String extraData = CUSTOM_HANDLER.get(c.getClass()).serializeExtraData(c);
            position = position + "," + extraData;
        }
        _layoutProps.setProperty(key, position);
        if (c instanceof Container) {
            key = key + "/";
            Container container = (Container) c;
            for (Component child : container.getComponents()) {
                getBounds(key, child);
            }
        }
    }

    public void save(Component component) {
        _layoutProps = new Properties();
        getBounds("", getRootComponent(component));
        try (OutputStream os = new FileOutputStream(_layoutFileName)) {
            _layoutProps.storeToXML(os, "Last layout");
        } catch (IOException ignored) {
        }
    }

    private Component getRootComponent(Component top) {
        // Climbs to the top-level parent, so any component passed in saves or restores the whole
        // window.
        for (; top.getParent() != null; top = top.getParent()) ;
        return top;
    }


}
