/*
 * Holds the string keys that name the dark and light themes.
 */
package editor;

public class ThemeConstants {
    public static String THEME_KEY_DARK = "dark";
    public static String THEME_KEY_LIGHT = "light";

}
