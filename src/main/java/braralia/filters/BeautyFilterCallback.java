/*
 * Final stage of the brow chain: takes the rendered brow-blur result as the mask of a new
 * BrowFilter. Its face bitmap comes on request from a CopiedBitmapSource, and its source is the
 * shared fair bitmap.
 */
package braralia.filters;

import braralia.filters.MakeupEffectFactory.FilterCallback;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.BmpData;

import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

class BeautyFilterCallback implements OnPostFilteredListener {
    final BlurBrowCallback blurBrow;

    BeautyFilterCallback(BlurBrowCallback blurBrow) {
        this.blurBrow = blurBrow;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        BrowFilter beautyFilter = new BrowFilter(blurBrow.gaussian.context, blurBrow.gaussian.points);
        beautyFilter.setMaskBitmap(bitmap);
        beautyFilter.setFaceProvider(new CopiedBitmapSource(this));
        beautyFilter.setSrcBitmap(BmpData.sFairBmp);

        // A null callback leaves the built filter unused.
        FilterCallback callback = blurBrow.gaussian.callback;
        if (callback != null) {
            callback.onFilterReady(beautyFilter);
        }
    }
}
