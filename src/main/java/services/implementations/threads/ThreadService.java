/*
 * Runs submitted Callables and Runnables on one shared fixed-size pool and returns their Futures
 * for callers to wait on or cancel.
 */
package services.implementations.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import services.contracts.threads.IThreadService;

public class ThreadService implements IThreadService, AutoCloseable {

    private static final int NUM_THREADS = 20;
    private final ExecutorService _threadPool;

    public ThreadService() {
        // With 20 workers, a 21st concurrent task waits in the pool's queue until a worker is
        // free.
        _threadPool = Executors.newFixedThreadPool(NUM_THREADS);
    }

    @Override
    public <T> Future<T> runTask(Callable<T> callable) {
        return _threadPool.submit(callable);
    }

    @Override
    public Future<?> runTask(Runnable runnable) {
        return _threadPool.submit(runnable);
    }

    @Override
    public void close() throws Exception {
        // shutdownNow interrupts running tasks and drops queued ones, and later runTask calls are
        // rejected.
        _threadPool.shutdownNow();
    }
}
