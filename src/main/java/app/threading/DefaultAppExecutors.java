/*
 * Supplies two executors. The main-thread executor posts each task to the main looper, so a task
 * runs later even when submitted from the main thread. The background executor is a SerialExecutor
 * wrapping the executor given to the constructor.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import serial.SerialExecutor;

public class DefaultAppExecutors implements AppExecutors {

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    private final SerialExecutor backgroundExecutor;

    public DefaultAppExecutors(Executor baseExecutor) {
        this.backgroundExecutor = new SerialExecutor(baseExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
