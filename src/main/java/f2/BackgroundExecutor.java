/*
 * Adds nothing of its own: get returns the shared background.BackgroundExecutor executor.
 */
package f2;

import java.util.concurrent.Executor;

/**
 * The ad managers' background thread: background.BackgroundExecutor.
 */
public class BackgroundExecutor {
    public static Executor get() {
        return background.BackgroundExecutor.get();
    }
}
