/*
 * A single process-wide executor, created on the first getInstance call and backed by one daemon
 * worker thread named SingleThreadExecutor.
 */
package analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics SDK's one background thread: jobs run one after another, in order.
 */
public final class SingleThreadExecutor implements Executor {
    /**
     * The synchronized getInstance keeps two threads that race on the first call from creating two
     * executors.
     */
    private static SingleThreadExecutor shared;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SingleThreadExecutor");
        // As a daemon, the worker never keeps the JVM alive, even with queued jobs.
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized SingleThreadExecutor getInstance() {
        if (shared == null) {
            shared = new SingleThreadExecutor();
        }
        return shared;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
