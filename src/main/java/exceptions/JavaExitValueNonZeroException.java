package exceptions;

/** Thrown when the snippet's process ends with a non-zero exit value; the message is its error output. */
public class JavaExitValueNonZeroException extends Exception {
	public JavaExitValueNonZeroException(String errorOutput) {
		super(errorOutput);
	}
}
