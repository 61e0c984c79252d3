/*
 * A text-result callback that gets either the body or the exception.
 */
package download;

public interface DownloadCallback {
    void onError(Exception e);

    void onSuccess(String body);
}
