/*
 * First stage of the brow chain: Gaussian-blurs the incoming bitmap and passes the result to a
 * BlurBrowCallback. Its three fields are the state every later stage reads back through its chain
 * of references.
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

class GaussianBlurCallback implements OnPostFilteredListener {
    final FacePoints points;
    final Context context;
    /**
     * Receives the finished filter; when null, the chain still renders but hands nothing out.
     */
    final FilterCallback callback;

    GaussianBlurCallback(FacePoints points, Context context, FilterCallback callback) {
        this.points = points;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        GPUImageGaussianBlurNewFilter gfilter = new GPUImageGaussianBlurNewFilter();
        // Upper end of the blur range; the pouch chain uses 3.5 instead.
        float pixelWidth = 3f;
        int px = 100;
        // Progress is fixed at 100, so the blur size is whatever MathUtils.lerp gives for the
        // top of the 0 to 3 range.
        float pixelRatio = MathUtils.lerp(px, 0f, pixelWidth);
        gfilter.setBlurSize(pixelRatio);
        FilterRenderer.render(bitmap, gfilter, new BlurBrowCallback(this));
    }
}
