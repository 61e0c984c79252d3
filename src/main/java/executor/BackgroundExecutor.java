/*
 * Adds nothing of its own: getInstance returns the shared background.BackgroundExecutor executor.
 */
package executor;

import java.util.concurrent.Executor;

/**
 * The ad managers' background thread: background.BackgroundExecutor.
 */
public class BackgroundExecutor {
    public static Executor getInstance() {
        return background.BackgroundExecutor.get();
    }
}
