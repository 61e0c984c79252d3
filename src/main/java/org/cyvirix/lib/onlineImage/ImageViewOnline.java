/*
 * ImageView that loads a picture by URL through AsyncImageLoader, taking cached files immediately
 * and downloads later. A request counter keeps only the latest call's bitmap. An optional listener
 * hears of success or failure for each call.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewOnline extends ImageView {

	private AsyncImageLoader loader = new AsyncImageLoader();

	private Bitmap bitmap;

	private int requestId;

	public ImageViewOnline(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Detaches the bitmap first and then recycles the previous one, so the view never draws a
	 * recycled bitmap. Public, so owners can release memory themselves.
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
		// Same as the listener version, without notification.
		setImageBitmapFromUrl(url, null);
	}

	public void setImageBitmapFromUrl(String url, final LoadListener listener)
	{
		// Increments the counter. If a newer call was made before this download finished, the ids
		// differ and the stale bitmap is discarded.
		final int id = ++requestId;
		Bitmap result = loader.loadBitmap(getContext(), url, new AsyncImageLoader.BitmapLoadCallback() {
			@Override
			public void onSuccess(Bitmap downloadBitmap) {
				if (id != requestId)
				{
					return;
				}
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
				// Not checked against requestId, so a failure from an older call still reaches
				// that call's listener.
				if (listener != null)
				{
					listener.onLoadFailed();
				}
			}
		});
		// Cache hit: the loader invokes no callback, so the bitmap is shown and success is
		// reported here.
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

	public interface LoadListener
	{
		void onLoadSucceeded();

		void onLoadFailed();
	}

}
