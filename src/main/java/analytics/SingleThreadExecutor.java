package analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics SDK's one background thread: jobs run one after another, in order.
 */
public final class SingleThreadExecutor implements Executor {
    private static SingleThreadExecutor shared;
    private ExecutorService executor;

    public static synchronized SingleThreadExecutor getInstance() {
        if (shared == null) {
            shared = new SingleThreadExecutor();
            shared.executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "SingleThreadExecutor");
                thread.setDaemon(true);
                return thread;
            });
        }
        return shared;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
