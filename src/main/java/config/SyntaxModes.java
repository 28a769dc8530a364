package config;

/**
 * The type of code time being passed to the bsTry.
 */
public enum SyntaxModes {
  /**
   * single line expression block.
   */
  Expression, 
  /**
   * valid single java method block.
   */
  Method,
  /**
   * Complete java program block
   */
  Program
}
