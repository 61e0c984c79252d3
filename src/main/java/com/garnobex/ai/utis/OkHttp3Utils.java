/*
 * Each call encodes the map as a URL-encoded form, posts it and reports back once: onFailure for a
 * transport error or a non-2xx status, onResponse with the body text otherwise.
 */
package com.garnobex.ai.utis;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form POSTs on one shared OkHttp client; the callback runs on OkHttp's thread.
 */
public class OkHttp3Utils {

    /**
     * One client serves every call, so all requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ResponseCallback {
        void onFailure(Request request, Exception e);

        void onResponse(String json);
    }

    public static void postAsync(String url, Map<String, String> params, final ResponseCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response on both paths, including when a callback
                // throws.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A status such as 404 becomes an IOException with the message HTTP 404.
                        callback.onFailure(request, new IOException("HTTP " + r.code()));
                        return;
                    }
                    callback.onResponse(r.body().string());
                }
            }
        });
    }
}
