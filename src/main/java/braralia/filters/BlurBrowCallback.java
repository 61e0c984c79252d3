/*
 * Second stage of the brow chain: builds a brow-removal image from a private copy of the shared
 * source bitmap. It then renders the blurred bitmap through a BrowBlurFilter with that image and
 * the fair bitmap. The result goes to a BeautyFilterCallback, which reaches the face points,
 * context and final callback through this object's gaussian field.
 */
package braralia.filters;

import android.graphics.Bitmap;

import app.facepaint.BrowRemovalBitmap;
import render.FilterRenderer;
import app.geometry.TextFileReader;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libmakeup.R;

import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

class BlurBrowCallback implements OnPostFilteredListener {
    final GaussianBlurCallback gaussian;

    BlurBrowCallback(GaussianBlurCallback gaussian) {
        this.gaussian = gaussian;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        // Stays null when the shared source bitmap is missing or recycled, and is then passed as
        // the second input anyway.
        Bitmap brows = null;
        if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
            BrowRemovalBitmap brbFilter = new BrowRemovalBitmap(gaussian.points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true), 5, true);
            brows = brbFilter.render();
        }

        final String shader = TextFileReader.readRawResource(gaussian.context, R.raw.blurbrow_fragment_shader);
        BrowBlurFilter filter = new BrowBlurFilter(shader, gaussian.context);
        filter.setPoints(gaussian.points.getPoint(43), gaussian.points.getPoint(49));
        filter.setBitmap2(brows);
        filter.setBitmap3(BmpData.sFairBmp);
        FilterRenderer.render(bitmap, filter, new BeautyFilterCallback(this));
    }
}
