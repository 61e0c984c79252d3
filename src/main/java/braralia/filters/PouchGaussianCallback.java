/*
 * First stage of the pouch chain: Gaussian-blurs the incoming bitmap with a blur size taken from a
 * fixed progress of 100 over a 0 to 3.5 range. It then hands the result to a PouchRemovalCallback.
 * That stage and its bitmap providers reach this object's context, face points and callback
 * through their pouch field.
 */
package braralia.filters;

import braralia.filters.MakeupEffectFactory.FilterCallback;
import android.content.Context;
import android.graphics.Bitmap;

import render.FilterRenderer;
import app.geometry.MathUtils;

import com.obvivex.libbeautycommon.data.FacePoints;

import org.cyvirix.lib.filter.gpu.newfilter.GPUImageGaussianBlurNewFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

class PouchGaussianCallback implements OnPostFilteredListener {
    final Context context;
    final FacePoints points;
    final FilterCallback callback;

    PouchGaussianCallback(Context context, FacePoints points, FilterCallback callback) {
        this.context = context;
        this.points = points;
        this.callback = callback;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        GPUImageGaussianBlurNewFilter gfilter = new GPUImageGaussianBlurNewFilter();
        float pixelWidth = 3.5f;
        int px = 100;
        float pixelRatio = MathUtils.lerp(px, 0f, pixelWidth);
        gfilter.setBlurSize(pixelRatio);
        FilterRenderer.render(bitmap, gfilter, new PouchRemovalCallback(this));
    }
}
