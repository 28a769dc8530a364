/*
 * Defines the editor's action identifiers, each the prefix, a dot and a short name, so SAVE_AS is
 * "Action.SaveAs".
 */
package editor;

/**
 * Action constants
 *
 */
public class ActionConstants {
    /**
     * PREFIX and PROPERTY_SEPARATOR are compile-time constants, so their values are already set
     * when the static fields below call getFullActionName during class initialization; made
     * non-constant, they would be read as null and every name would start with "nullnull".
     */
    public static final String PREFIX = "Action";

    public static final String PROPERTY_SEPARATOR =".";

    public static final String SAVE_AS = getFullActionName("SaveAs");

    public static final String SAVE = getFullActionName("Save");

    public static final String OPEN = getFullActionName("Open");

    public static final String NEW = getFullActionName("New");

    public static final String EXIT = getFullActionName("Exit");

    public static final String HELP = getFullActionName("Help");

    public static final String ABOUT = getFullActionName("About");

    public static final String COPY = getFullActionName("Copy");

    public static final String COPY_NO_FORMATTING = getFullActionName("CopyWithNoFormatting");

    public static final String CUT = getFullActionName("Cut");

    public static final String PASTE = getFullActionName("Paste");

    public static final String SELECT_ALL = getFullActionName("SelectAll");

    public static final String UNDO = getFullActionName("Undo");

    public static final String REDO = getFullActionName("Redo");

    public static final String COPY_ERROR_TEXT = getFullActionName("CopyErrorText");

    public static final String GOTO_ERROR = getFullActionName("GoToError");


    public static final String RUN = getFullActionName("Run");

    public static final String CANCEL = getFullActionName("Cancel");

    public static final String OPEN_SNIPPET_IMPORTS = getFullActionName("OpenSnippetImports");

    /**
     * The stored name is "Action.Settings", not the field name, so lookups must use this constant.
     */
    public static final String OPEN_SETTINGS = getFullActionName("Settings");

    public static final String FIND = getFullActionName("Find");

    public static final String REPLACE = getFullActionName("Replace");


    /**
     * Plain concatenation, for example "Find" gives "Action.Find".
     */
    private static String getFullActionName(final String actionName){
        return PREFIX + PROPERTY_SEPARATOR + actionName;
    }
}
