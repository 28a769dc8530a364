/*
 * String constants for the editor's window titles, menu labels, dialog titles, questions, errors
 * and notices, kept in one class so the user-facing wording can be changed in one place. Every
 * field is a public static final String initialised from a literal, so Java treats each one as a
 * compile-time constant and copies its value into any class that reads it; after changing a text,
 * the classes that use it must be recompiled too.
 */
package editor;

public class Messages {

    /**
     * The generic error title, which the more specific ERROR_ messages below can sit under.
     */
    public static final String ERROR_TITLE = "Error";

    public static final String ERROR_DEFAULT_SYNTAX_MODE = "Unable to use the the default Syntax Mode";
    public static final String ERROR_REQUESTED_SYNTAX_MODE = "Unable to use the requested Syntax Mode";
    public static final String ERROR_UNABLE_TO_START = "Sorry, unable to start.";
    /**
     * The Settings dialog this message points the user to has the same title as
     * SETTINGS_DIALOG_TITLE and the MNU_SETTINGS menu item, so the three texts should be kept in
     * step when any one is renamed.
     */
    public static final String ERROR_COMPILER_IS_MISSING = "Unable to find Java Compiler. Please make sure that you have installed the JDK and that its location is correctly set in the Settings dialog.";
    public static final String ERROR_UNABLE_TO_COMPILE_OR_RUN = "Sorry, can't compile or run.";
    public static final String ERROR_UNABLE_TO_PARSE_OUTPUT = "Sorry, can't parse the output.";
    public static final String DLG_TITLE_PICK_JDK_FOLDER = "Select JDK home folder";
    public static final String ACTION_SELECT_JDK_FOLDER = "Browse for JDK";
    public static final String ITEMS = "items";
    /**
     * Same text as MNU_SNIPPET_IMPORTS, so the dialog title matches the menu item that opens it.
     */
    public static final String IMPORTS_DIALOG_TITLE = "Snippet Imports";
    public static final String SETTINGS_DIALOG_TITLE = "Settings";
    /**
     * NoticeDialog uses this as its window title.
     */
    public static final String NOTIFICATION_TITLE = "Notification";
    public static final String MNU_COPY_ERROR_TEXT = "Copy error text";
    public static final String MNU_GOTO_ERROR = "Go to error";

    public static final String APPLICATION_TITLE = "littleJ";
    public static final String MNU_SAVE = "Save";
    public static final String MNU_SAVE_AS = "Save As...";
    public static final String MNU_OPEN = "Open...";
    public static final String MNU_FILE = "File";
    public static final String ERROR_UNABLE_TO_SAVE = "Sorry, can't save this snippet.";
    public static final String QUESTION_TITLE = "Question";
    /**
     * Question shown before a snippet with unsaved changes is replaced.
     */
    public static final String QUESTION_OVERWRITE_CURRENT_SNIPPET = "You will loose your unsaved changes. Are you sure?";
    public static final String ERROR_UNABLE_TO_OPEN = "Sorry, can't open this snippet.";
    public static final String MSG_SNIPPET_COMPILER_FILE = "littleJ file";
    public static final String QUESTION_OVERWRITE_SELECTED_FILE = "This file already exists. Overwrite?";
    public static final String MNU_NEW = "New Snippet";
    public static final String FRAME_TITLE_NEW = "New";
    public static final String MNU_EXIT = "Exit";
    public static final String QUESTION_SAVE_BEFORE_EXIT = "You have unsaved changes in a snippet. Do you want to save?";
    public static final String MNU_HELP = "Help";
    public static final String MNU_DOCS = "Documentation";
    public static final String MNU_ABOUT = "About";
    public static final String MNU_UNDO = "Undo";
    public static final String MNU_REDO = "Redo";
    public static final String MNU_COPY = "Copy";
    public static final String MNU_COPY_NO_FORMATTING = "Copy with no formatting";
    public static final String MNU_PASTE = "Paste";
    public static final String MNU_SELECT_ALL = "Select All";
    public static final String MNU_CUT = "Cut";
    public static final String MNU_EDIT = "Edit";

    /**
     * Display names of the two themes that can be chosen.
     */
    public static final String THEME_DARK = "Dark";
    public static final String THEME_LIGHT = "Light";
    public static final String ERROR_UNABLE_TO_LOAD_THEME = "Sorry, can't change the theme. Please restart editor.";
    public static final String DLG_TITLE_SAVE_AS = "Save As";
    public static final String DLG_TITLE_OPEN = "Open";
    /**
     * Same text as MNU_ABOUT, so the About dialog title matches its menu item.
     */
    public static final String DIALOG_TITLE_ABOUT = "About";
    public static final String MNU_CODE = "Code";
    public static final String MNU_RUN = "Run";
    public static final String MNU_CANCEL = "Cancel";
    public static final String MNU_SNIPPET_IMPORTS = "Snippet Imports";
    public static final String MNU_SETTINGS = "Settings";
    public static final String MNU_FIND = "Find";
    public static final String MNU_REPLACE = "Replace";
    /**
     * Starts with a space because a count is put in front of it, so 3 followed by this text reads
     * "3 occurrences replaced.".
     */
    public static final String INFO_OCCURENCES_REPLACED = " occurrences replaced.";
    public static final String ERROR_UNABLE_TO_RESTART_EDITOR = "Sorry, unable to restart editor. Please restart the editor manually.";
}
