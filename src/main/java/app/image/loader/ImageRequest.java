/*
 * Describes one thumbnail load: the context, the media item and the callback. BitmapLoader's lists
 * use equals to find requests, so two requests for one image id count as the same request.
 * getFilePath supplies a path through the content resolver when the media item has none.
 */
package app.image.loader;

import android.content.ContentResolver;
import android.content.Context;

import org.cyvirix.lib.service.ImageMediaItem;

public class ImageRequest {
	/**
	 * 异步加载图片的回调者
	 */
	private BitmapCallback callback ;

	private Context context;
	/**
	 * 媒体图片的源信息
	 */
	private ImageMediaItem mediaItem;

	public ImageRequest(Context context, ImageMediaItem mediaItem,
			BitmapCallback callback) {
		this.callback = callback;
		this.mediaItem = mediaItem ;
		this.context = context ;
	}
	public String getFilePath(){
		ContentResolver contentResolver = context.getContentResolver();
		// Queries the content resolver each time it is called; the result is not stored.
		return mediaItem.queryPath(contentResolver, mediaItem.getImageId()) ;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		ImageRequest request = (ImageRequest) o ;
		// Ids are compared case-insensitively, and the callback and context are ignored.
		if(mediaItem.getImageId().equalsIgnoreCase(request.getMediaItem().getImageId())){
			return true ;
		}
		return false;
	}

	public BitmapCallback getCallback() {
		return callback;
	}

	public Context getContext() {
		return context;
	}

	public ImageMediaItem getMediaItem() {
		return mediaItem;
	}

	public String getImageId() {
		return mediaItem.getImageId();
	}

	@Override
	public String toString() {
		return "ImageRequest ImageMediaItem.ImgId=" + mediaItem.getImageId();
	}

}
