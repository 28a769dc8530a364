/*
 * Times a try-with-resources block: the start is taken at construction, and close prints the
 * message with the elapsed whole milliseconds to standard output.
 */
package debug;

import java.util.concurrent.TimeUnit;

/**
 * Helper class for debugging. Just add try n' close block.
 *
 */
public class DebugTimer implements AutoCloseable{
  private final long _nanoStart;
  private String _message;

  public DebugTimer(final String message){
    _message = message;
    _nanoStart = System.nanoTime();
  }
  
  @Override
  public void close() throws Exception {
    String timeElapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - _nanoStart) + " ms";

    System.out.println(_message + ": " + timeElapsed);
  }
}
