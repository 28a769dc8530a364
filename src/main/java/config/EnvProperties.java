package config;

/**
 * System properties util class.
 * 
 *
 */
public class EnvProperties {
  private static final String NEWLINE = System.getProperty("line.separator");
  private static final String SIMPLE_NEWLINE = "\n";
      
  /**
   * Gets the platform end line separator.
   * @return the newline separator.
   */
  public static String newLine(){
    return NEWLINE;
  }
  
  /**
   * Gets a generic line separator.
   * @return the newline separator
   */
  public static String simpleNewLine(){
    return SIMPLE_NEWLINE;
  }
}
