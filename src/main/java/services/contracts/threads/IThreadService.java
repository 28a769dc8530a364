package services.contracts.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadService
{
	/** Run the task on a separate thread and return its future object. */
	<T> Future<T> runTask(Callable<T> task);

	Future<?> runTask(Runnable runnable);
}
