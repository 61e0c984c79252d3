/*
 * One single-thread executor is shared by every caller, so tasks run one at a time in the order
 * they are submitted.
 */
package background;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one background thread the ad managers read their configs on.
 */
public class BackgroundExecutor {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor get() {
        return EXECUTOR;
    }
}
