/*
 * Wraps a Process for use in try-with-resources, so that closing it forcibly kills the process if
 * it is still alive.
 */
package services.implementations.compilers;

public class DisposableProcess implements AutoCloseable
{
	private final Process _process;

	public DisposableProcess(Process process)
	{
		_process = process;
	}

	public Process getProcess()
	{
		return _process;
	}


	@Override
	public void close() throws Exception
	{
		if(_process.isAlive())
		{
			_process.destroyForcibly();
		}
	}
}
