/*
 * Outcome callback; HttpRequestTask calls onError with null rather than an exception.
 */
package app.http;

public interface ResultCallback {
    void onSuccess(String result);
    void onError(Exception e);
}
