/*
 * ImageView that downloads a picture by URL through BitmapDownloader on every call, with no file
 * or preference cache. Results arrive only through the callback, on the handler's thread. A
 * request counter drops bitmaps from superseded calls, and an optional listener hears of success
 * or failure.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewOnlineNoCache extends ImageView {

	private BitmapDownloader loader = new BitmapDownloader();

	private Bitmap bitmap;

	private int requestId;

	public ImageViewOnlineNoCache(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * Detaches the old bitmap before recycling it, so the view never draws a recycled bitmap.
	 */
	public void clearBitmap()
	{
		super.setImageBitmap(null);
		if (bitmap != null)
		{
			if (!bitmap.isRecycled())
			{
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	public void setImageBitmapFromUrl(String url)
	{
		setImageBitmapFromUrl(url, null);
	}

	public void setImageBitmapFromUrl(String url, final NoCacheLoadListener listener)
	{
		// Each call takes a new id. A result whose id no longer matches comes from an older URL
		// and is ignored.
		final int id = ++requestId;
		Bitmap result = loader.loadBitmapAsync(getContext(), url, new BitmapDownloader.DownloaderCallback() {
			@Override
			public void onSuccess(Bitmap downloadBitmap) {
				if (id != requestId)
				{
					return;
				}
				// Releases the previous bitmap before showing the new one, so only one downloaded
				// bitmap is held at a time.
				clearBitmap();
				bitmap = downloadBitmap;
				setImageBitmap(bitmap);
				if (listener != null)
				{
					listener.onLoadSucceeded();
				}
			}

			@Override
			public void onError(Exception xcp) {
				// Failures are not filtered by requestId, so an older call's listener is still
				// told its load failed.
				if (listener != null)
				{
					listener.onLoadFailed();
				}
			}
		});
		if (result != null)
		{
			clearBitmap();
			bitmap = result;
			setImageBitmap(bitmap);
			if (listener != null)
			{
				listener.onLoadSucceeded();
			}
		}
	}

	public interface NoCacheLoadListener
	{
		void onLoadSucceeded();

		void onLoadFailed();
	}

}
