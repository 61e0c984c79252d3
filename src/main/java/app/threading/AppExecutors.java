package app.threading;

import java.util.concurrent.Executor;

/**
 * A collection of executors for different contexts within the application.
 */
public interface AppExecutors {
    /**
     * Gets an executor that runs on the main (UI) thread.
     *
     * @return An Executor for the main thread.
     */
    Executor getMainExecutor();

    /**
     * Gets the executor for background tasks.
     *
     * @return The background executor.
     */
    MainThreadExecutor getBackgroundExecutor();

    /**
     * Convenience that hands the runnable to whatever getBackgroundExecutor returns.
     */
    default void executeInBackground(Runnable runnable) {
        getBackgroundExecutor().execute(runnable);
    }
}
