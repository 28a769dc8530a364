package config;

/**
 * Class that wraps the key code and key modifiers
 * that make-up a key stroke to execute an editor action.
 */
public class KeyStrokeDescriptor {
  private int _keyStroke;
  private int _keyModifiers;
  
  public int getKeyModifiers() {
    return _keyModifiers;
  }
  public void setKeyModifiers(int keyModifiers) {
    _keyModifiers = keyModifiers;
  }
  public int getKeyStroke() {
    return _keyStroke;
  }
  public void setKeyStroke(int keyStroke) {
    _keyStroke = keyStroke;
  }
}
