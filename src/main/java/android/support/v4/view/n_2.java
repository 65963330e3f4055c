package android.support.v4.view;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Merged holder class: b() is the analytics SDK's one background thread (jobs run one after another, in
 * order); PointerIconHelper keeps an n_2(7) and the InputManager instance in d.
 */
public final class n_2 implements Executor {
    public static Object d;
    private static n_2 shared;
    public final int kind;
    private ExecutorService executor;

    public n_2(int kind) {
        this.kind = kind;
    }

    public static synchronized n_2 b() {
        if (shared == null) {
            shared = new n_2(0);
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
