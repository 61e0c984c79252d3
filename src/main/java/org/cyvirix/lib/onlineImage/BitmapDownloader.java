/*
 * Downloads an image over HTTP and decodes it straight from the response stream, writing nothing
 * to disk. loadBitmapAsync runs that on a two-thread pool and posts the bitmap or the error to the
 * handler. The result therefore only ever arrives through the callback.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapDownloader {

	/**
	 * Shared by all instances, so at most two downloads run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	/**
	 * Blocking call for a worker thread. A non-200 status, such as 404, throws a RuntimeException
	 * carrying the code.
	 */
	public Bitmap downloadBitmap(String url) throws Exception {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		int resCode = conn.getResponseCode();

		if (resCode == 200) {

			InputStream is = conn.getInputStream();
			new StringBuilder().append("success ").append(url);

			// decodeStream yields null when the bytes are not a decodable image, and that null is
			// passed on as a success.
			Bitmap rt = BitmapFactory.decodeStream(is);

			is.close();

			return rt;
		} else {
			throw new RuntimeException(String.valueOf(resCode));
		}
	}
	
	/**
	 * Bound to the thread that creates the downloader; both callback paths run there.
	 */
	private final Handler handler = new Handler();

	public Bitmap loadBitmapAsync(Context context, final String url, final DownloaderCallback callback) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bmp = downloadBitmap(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess(bmp);
							}
						}
					});
				} catch (final Exception xcp) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								// Errors are reported on the handler's thread, like successes.
								callback.onError(xcp);
							}
						}
					});
				}
			}
		});
		// The download is only queued at this point, so the return is null and the caller must
		// wait for the callback.
		return null;
	}

	public interface DownloaderCallback
	{
		void onSuccess(Bitmap bitmap);

		void onError(Exception xcp);
	}

}
