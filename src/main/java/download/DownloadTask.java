/*
 * An AsyncTask that streams the URL's body into target on a worker thread and publishes percent
 * progress as it goes. When unzipDir is set, it then unpacks the file with ZipExtractor.
 * onProgressUpdate and onPostExecute run on the main thread and forward to the listener, which may
 * be null. The Boolean result is the only state passed from the worker to the main thread.
 */
package download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.zip.ZipExtractor;

/**
 * Downloads one file off the main thread and, when it is a zip, unpacks it into a folder; progress
 * (percent) and the outcome reach the listener on the main thread.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownloadListener {
        void onProgress(Integer... progress);

        /** TRUE once the file is in place (and unpacked). */
        void onResult(Object result);

        void onFailed();
    }

    private final String url;
    private final File target;
    private final String unzipDir;
    private final DownloadListener listener;

    /**
     * unzipDir null keeps the downloaded file as it is.
     */
    public DownloadTask(String url, File target, String unzipDir, DownloadListener listener) {
        this.url = url;
        this.target = target;
        this.unzipDir = unzipDir;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for each read wait; a timeout throws and ends in
            // the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 fails before target is opened, so a file already there is
            // left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            int total = connection.getContentLength();
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Integer percent of the bytes so far; for example, 50000 of 200000 bytes
                        // gives 25.
                        publishProgress(done * 100 / total);
                    }
                }
            }
            if (unzipDir != null) {
                ZipExtractor.unzip(target.getAbsolutePath(), unzipDir);
                // Only the archive is removed; the unpacked files in unzipDir stay.
                target.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading, writing or unpacking removes the partial download.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values);
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onResult(Boolean.TRUE);
        } else {
            listener.onFailed();
        }
    }
}
