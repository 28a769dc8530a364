/*
 * Extends Java language support with one lazily created completion provider that completes against
 * the text area's code after it is wrapped by the area's SimpleParser, and allows jars to be added
 * to its lookup.
 */
package editor;

import java.io.IOException;

import javax.swing.text.JTextComponent;

import org.fife.rsta.ac.java.JavaCompletionProvider;
import org.fife.rsta.ac.java.JavaLanguageSupport;
import org.fife.rsta.ac.java.buildpath.JarLibraryInfo;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import syntax.SimpleParser;

/**
 * A class that controls Java-specific features of RSTALanguageSupport
 */
public class ExtendedJavaLanguageSupport extends JavaLanguageSupport {

  private JavaCompletionProvider m_provider;

  /**
   * Each call returns the same single provider, whichever text area is passed in.
   */
  public JavaCompletionProvider getCompletionProvider(RSyntaxTextArea textArea) {
    initCompletionProvider();
    return m_provider;
  }
  
  private void initCompletionProvider(){
    if (m_provider == null) {
      m_provider = new JavaCompletionProvider(getJarManager()) {
        @Override
        public String getAlreadyEnteredText(JTextComponent comp) {
          // Assumes the area's first parser is a SimpleParser; any other type fails with a
          // ClassCastException when completion runs.
          RSyntaxTextArea textArea = (RSyntaxTextArea) comp;
          SimpleParser parser = (SimpleParser) textArea.getParser(0);
          return parser.getCodeWrapper().wrapCode(comp.getText());
        }
      };
    }
  }
  
  public void addJarToLookup(final String jarPath){
    initCompletionProvider();
    // If reading the jar fails, the stack trace is printed and the jar is simply not added to
    // completion.
    try{
      m_provider.addJar(new JarLibraryInfo(jarPath));
    } catch (IOException e){
      e.printStackTrace();
    }
  }

  @Override
  public void install(RSyntaxTextArea textArea) {
    super.install(textArea);
  }
}
