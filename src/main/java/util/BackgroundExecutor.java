/*
 * Hands out the executor from background.BackgroundExecutor.get unchanged.
 */
package util;

import java.util.concurrent.Executor;

/**
 * The ad managers' background thread: background.BackgroundExecutor.
 */
public class BackgroundExecutor {
    public static Executor getExecutor() {
        return background.BackgroundExecutor.get();
    }
}
