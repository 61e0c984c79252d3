/*
 * Wraps HttpUtils.fetchText: each successful body is written to a per-URL file before the listener
 * gets it, and getCachedJson reads that file back; a failed fetch leaves the old copy alone and
 * only signals dataError.
 */
package app.http;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.geometry.TextFileReader;

/**
 * Downloads JSON text and keeps the last good copy of each URL in the app's files, so it can be read
 * back offline.
 */
public class JsonDownloader {

    private final Context context;
    private JsonListener listener;

    public interface JsonListener {
        void dataError();

        void jsonDown(String json);
    }

    public JsonDownloader(Context context) {
        this.context = context;
    }

    public void setListener(JsonListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears on the main thread; a good answer is cached before it is handed on.
     */
    public void downloadJson(final String url) {
        HttpUtils.fetchText(url, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A failed write is only logged, and the listener still receives the fresh text.
                try (FileOutputStream out = new FileOutputStream(cacheFile(url))) {
                    out.write(result.getBytes("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The listener is read when the answer arrives, so one set after downloadJson is
                // called still hears it.
                if (listener != null) listener.jsonDown(result);
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) listener.dataError();
            }
        });
    }

    /**
     * The text last downloaded from url, or null when there is none.
     */
    public String getCachedJson(String url) {
        File file = cacheFile(url);
        return file.isFile() ? TextFileReader.readFileText(file) : null;
    }

    private File cacheFile(String url) {
        File dir = new File(context.getFilesDir(), "jsoncache");
        dir.mkdirs();
        // The file name is the URL's hash in hex, so a hash of -1 gives ffffffff.json; the
        // directory is created on each call if it is missing.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".json");
    }
}
