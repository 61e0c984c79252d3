/*
 * A second-texture filter whose extra texture is a nose-shadow mask rendered from the face
 * landmarks, with strength set by the ratio uniform. New landmarks install a new mask provider,
 * value changes set the ratio, and copyFilter builds a separate filter with the same shader,
 * points and ratio but its own provider.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import app.beauty.filter.FacePointsListener;
import app.beauty.filter.SecondTextureFilter;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.NoseShadowBitmap;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class NoseShadowFilter extends SecondTextureFilter implements FacePointsListener, ValueListener {
    FacePoints facePoints;
    private int ratioLocation;
    private float ratio;
    private String fragmentShader;

    public NoseShadowFilter(FacePoints facePoints, String fragmentShader) {
        super(fragmentShader);
        this.facePoints = facePoints;
        this.fragmentShader = fragmentShader;
    }

    @Override
    public GPUImageFilter copyFilter() {
        NoseShadowFilter filter = new NoseShadowFilter(facePoints, fragmentShader);
        filter.setRatio(ratio);
        filter.setTexture(createMaskProvider(facePoints), true);
        return filter;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        // Re-applies a ratio that was set before init, now that the uniform location exists.
        setRatio(ratio);
    }

    private BitmapProvider createMaskProvider(final FacePoints points) {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
            // The mask is rendered only when getBitmap is called, drawn on a mutable copy of the
            // source bitmap; any exception, such as one from a missing source bitmap, yields null.
            try {
                return new NoseShadowBitmap(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).getBitmap();
            } catch (Exception e) {
                return null;
            }
            }
        };
    }

    @Override
    public void onValueChanged(float progress) {
        // The progress value becomes the ratio unchanged, with no division by 100.
        setRatio(progress);
    }

    @Override
    public void onFacePointsChanged(FacePoints facePoints, int action) {
        // The action argument is not used; every call replaces the points and rebuilds the mask
        // provider.
        this.facePoints = facePoints;
        setTexture(createMaskProvider(facePoints), true);
    }
}
