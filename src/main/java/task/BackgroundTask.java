package task;

/**
 * Work that runs off the main thread and reports back through a TaskCallback.
 */
public class BackgroundTask {

    public interface TaskCallback {
        void onFailed();

        void onProgress(Integer... values);

        void onResult(Object result);
    }
}
