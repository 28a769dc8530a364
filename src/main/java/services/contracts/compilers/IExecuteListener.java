package services.contracts.compilers;

import java.io.InputStream;

/**
 * Allows callback on messages from the compile runner service. For simplicity,
 * the signature only has onStart, onSuccess and onError.
 */
public interface IExecuteListener
{
	/** Called when the process has started. */
	void onProcessStarted(InputStream inputStream);

	/** Called when the process has completed with exitValue 0. */
	void onSuccess();

	/** Called when the process has raised an exception. */
	void onError(Throwable error);
}
