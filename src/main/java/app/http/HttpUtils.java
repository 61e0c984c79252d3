/*
 * Starts a background GET for url and routes the result to callback.
 */
package app.http;

public class HttpUtils {
    public static void fetchText(String url, ResultCallback callback){
        HttpRequestTask httpRequestTask = new HttpRequestTask(url);
        httpRequestTask.setListener(callback);
        httpRequestTask.execute();
    }
}
