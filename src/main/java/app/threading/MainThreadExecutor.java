/*
 * An Executor with an added isMainThread check.
 */
package app.threading;

import java.util.concurrent.Executor;

public interface MainThreadExecutor extends Executor {
    boolean isMainThread();
}
