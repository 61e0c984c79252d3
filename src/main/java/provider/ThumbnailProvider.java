package provider;

import makeup.BitmapSource;

/**
 * An indexed source of thumbnails: getCount() bitmaps, from 0.
 */
public interface ThumbnailProvider extends BitmapSource {
}
