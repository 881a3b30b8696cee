package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work (file writes of downloads) off the calling thread.
 */
public class MainExecutor {
    private static final MainExecutor instance = new MainExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static MainExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
