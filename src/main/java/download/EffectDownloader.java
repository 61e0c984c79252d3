/*
 * A singleton holds one shared OkHttp client. download enqueues a GET, and both outcomes are
 * posted through a main-looper Handler, so the callback always runs on the main thread. Exactly
 * one of its two methods is called per request.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a server's text answer off the main thread and hands it to the callback on the main
 * thread; an answer other than 2xx is an error.
 */
public class EffectDownloader {
    private static final EffectDownloader instance = new EffectDownloader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EffectDownloader getInstance() {
        return instance;
    }

    public void download(Context context, String url, DownloadCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the throw for a
                // failed status.
                try (Response r = response) {
                    // A non-2xx code becomes an IOException that names the code and the URL, and
                    // it reaches onError.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + url);
                    // Reads the whole body into memory before posting it.
                    String body = r.body().string();
                    main.post(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    main.post(() -> callback.onError(e));
                }
            }
        });
    }
}
