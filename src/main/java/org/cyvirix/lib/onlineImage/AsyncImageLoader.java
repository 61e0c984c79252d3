/*
 * Downloads images over HTTP on a shared worker pool and writes each one to a file. It records
 * that file per URL in preferences, so later requests decode from disk instead of the network.
 * loadBitmap returns the decoded bitmap at once on a cache hit. On a miss it returns null and
 * reports later through the callback. Successes and errors are posted through the handler.
 * downloadFile does the blocking transfer and serves the cached path, downloadFileAsync and
 * DownloadTask.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PrefsHelper;

public class AsyncImageLoader {

	static String tagName = "AsyncImageLoader";
	static String cachePrefix = "cache_";
	/**
	 * Static, so every loader instance shares five threads; further downloads wait in the pool's
	 * queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the loader, and
	 * every callback runs there.
	 */
	final Handler handler = new Handler();

	public static String getTempDirectory(Context context)
	{
		// Creates the directory on first use; mkdir builds only this last level.
		File temp = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/.tmp/");
		if (!temp.exists()) {
			 temp.mkdir();
		}
		return temp.getAbsolutePath();
	}
	
	public Bitmap loadBitmap(final Context context, final String url, final BitmapLoadCallback callback)
	{
		// The preference key is the prefix plus the full URL, so each distinct URL string has its
		// own cache entry.
		final String key = cachePrefix + url; 
		String cacheFile = PrefsHelper.getString(context, tagName, key);
		// Two calls for the same URL before the first download finishes both miss here and both
		// download. The later putString replaces the stored path.
		if (cacheFile == null)
		{
			executor.submit(new Runnable()
			{ 
				@Override
				public void run()
				{
					// A random UUID names the file, so concurrent downloads do not write to the
					// same target.
					String fileUUID = UUID.randomUUID().toString();
					final String path = getTempDirectory(context) + fileUUID;
					try
					{
						downloadFile(url, path);

						// The path is recorded only after downloadFile returns without throwing,
						// so a failed transfer is never cached.
						PrefsHelper.putString(context, tagName, key, path);

						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									// Decoding happens on the handler's thread, not the worker,
									// and only when a callback exists.
									Bitmap bitmap = BitmapFactory.decodeFile(path);
									callback.onSuccess(bitmap);
								}
							}
						});
					}
					catch (final Exception xcp)
					{
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null)
								{
									// Errors are reported through the handler, like successes.
									callback.onError(xcp);
								}
							}
						});
					}
				}
			});
		}
		else
		{
			// Cache hit: the callback is not invoked. If the file no longer decodes, decodeFile
			// returns null and the caller gets null.
			return BitmapFactory.decodeFile(cacheFile);
		}
		return null;
	}


	public void downloadFile(String url, String path) throws Exception {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		// Connection attempts give up after 5000 ms.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		try {
		int resCode = conn.getResponseCode();
		// Only status 200 is written to disk. Any other code, such as 404, becomes a
		// RuntimeException whose message is that code.
		if (resCode == 200) {

			conn.getContentLength();
			InputStream is = conn.getInputStream();

			FileOutputStream fos = new FileOutputStream(path);

			int len = 0;
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
		} else {
			throw new RuntimeException(String.valueOf(resCode));
		}
		} catch (Exception xcp) {
			// Logs the failure and rethrows it unchanged, so callers still see the original
			// exception.
			xcp.printStackTrace();
			throw xcp;
		}
	}
	
	/**
	 * Queues a DownloadTask on the shared pool. That task reports through this loader's handler.
	 */
	public void downloadFileAsync(final Context c, final String url, final String path, final FileDownloadCallback callback)
	{
		executor.submit(new DownloadTask(this, url, path, callback));
	}
	
	public interface FileDownloadCallback
	{
		void onSuccess(String path);
		void onError(Exception xcp);
	}

	public interface BitmapLoadCallback
	{
		void onSuccess(Bitmap bitmap);
		void onError(Exception xcp);
	}

}
