package editor;

/**
 * Helper constants for the built-in help functionality.
 *
 */
public class HelpConstants {
  /**
   * the help relative url for overall instructions
   */
  public static final String HOWTO = "howto";
}
