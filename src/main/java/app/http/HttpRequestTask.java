/*
 * Runs one HTTP GET off the main thread and reports the body text to a ResultCallback on the main
 * thread. The URL comes from the constructor, and any arguments passed to execute are ignored.
 */
package app.http;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask extends AsyncTask<String, Void, String> {

    private String url;

    public HttpRequestTask(String url) {
        this.url = url;
    }

    /**
     * Both timeouts are in milliseconds: 5 seconds to connect and 5 seconds of read inactivity.
     */
    int connectTimeout = 5000;
    int socketTimeout = 5000;

    @Override
    protected String doInBackground(String... params) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

            // BasicResponseHandler throws for a status of 300 or above; that exception, like any
            // network error, lands in the catch and yields null.
            return httpClient.execute(httpGet, new BasicResponseHandler());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // 把结果给抛出来
        if (listener != null) {
            if (s != null) {
                listener.onSuccess(s);
            } else {
                listener.onError(null);
            }
        }
    }

    private ResultCallback listener;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
