/*
 * ImageButton that shows a picture fetched by URL through AsyncImageLoader. It uses a cached file
 * immediately when one exists, and otherwise the bitmap delivered later. A request counter lets
 * only the latest call's result be shown, and load errors are ignored.
 */
package org.cyvirix.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonOnLine extends ImageButton{

	private AsyncImageLoader mLoader = new AsyncImageLoader();
	public ImageButtonOnLine(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	private Bitmap bitmap;

	private int requestId;
	
	private void clearBitmap()
	{
		super.setImageBitmap(null);
		// The view is detached from the old bitmap before recycling, so it never draws a recycled
		// bitmap.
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
		// Each call takes a new id. For example, if calls 1 and 2 are made, a late result for call
		// 1 no longer matches and is dropped.
		final int id = ++requestId;
		Bitmap result = mLoader.loadBitmap(getContext(), url, new AsyncImageLoader.BitmapLoadCallback() {
			@Override
			public void onSuccess(Bitmap downloadBitmap) {
				if (id != requestId)
				{
					return;
				}
				clearBitmap();
				bitmap = downloadBitmap;
				setImageBitmap(bitmap);
			}

			@Override
			public void onError(Exception xcp) {
			}
		});
		// Non-null only on a cache hit, when no callback follows, so the bitmap is shown here
		// instead.
		if (result != null)
		{
			clearBitmap();
			bitmap = result;
			setImageBitmap(bitmap);
		}
	}

}
