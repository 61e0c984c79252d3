/*
 * Smooths skin through a second-texture filter with a caller-supplied fragment shader. The second
 * texture is a skin mask that `SkinMaskBuilder` renders from face points over a copy of the shared
 * source bitmap, supplied lazily through a `BitmapProvider`. Each face-point update replaces that
 * provider, and slider values set the blend coefficient. The step offset is stored by
 * `setStepOffset` but uploaded only from `onInit`.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.FacePointsListener;
import app.beauty.filter.SecondTextureFilter;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.SkinMaskBuilder;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import java.nio.FloatBuffer;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class SkinSmoothFilter extends SecondTextureFilter implements FacePointsListener, ValueListener {
    private FacePoints facePoints;
    private String fragmentShaderSource;
    private float stepX;
    private float stepY;
    /**
     * Default blend sent as `mixCOEF` until a slider value or `setMixCoef` replaces it.
     */
    private float mixCoef = 0.25f;

    private int mixCoefLocation;
    private int singleStepOffsetLocation;
    public SkinSmoothFilter(FacePoints facePoints, String fragmentShader) {
        super(fragmentShader);
        this.facePoints = facePoints;
        this.fragmentShaderSource = fragmentShader;
    }

    @Override
    public GPUImageFilter copyFilter() {
        SkinSmoothFilter filter = new SkinSmoothFilter(facePoints, fragmentShaderSource);
        filter.setMixCoef(mixCoef);
        // Unlike the lipstick filter, this provider captures the points passed in, so the copy's
        // mask stays tied to the face points current at copy time. The step offset is not carried
        // over, so the copy starts at 0,0 until `setStepOffset` is called on it.
        filter.setTexture(createMaskSource(facePoints), true);
        return filter;
    }

    /**
     * Only stores the values; they reach the `singleStepOffset` uniform the next time `onInit`
     * runs.
     */
    public void setStepOffset(float stepX, float stepY) {
        this.stepX = stepX;
        this.stepY = stepY;
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        uploadMixCoef();
    }

    @Override
    public void onInit() {
        super.onInit();
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // Stored values are re-sent now that the locations belong to this program.
        uploadMixCoef();
        uploadStepOffset();
    }

    // the mask is built from the given face points
    private BitmapProvider createMaskSource(final FacePoints points) {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp = BmpData.sSrcBmp;
                if(bmp != null && !bmp.isRecycled()) {
                    // The builder gets a mutable ARGB_4444 copy, not the shared bitmap.
                    bmp = BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true);
                    SkinMaskBuilder faceMaskBuilder = new SkinMaskBuilder(points, bmp);
                    return faceMaskBuilder.render();
                }
                // With no usable source bitmap, the builder still runs, with null as its bitmap.
                SkinMaskBuilder faceMaskBuilder = new SkinMaskBuilder(points, null);
                return faceMaskBuilder.render();
            }
        };
    }

    private void uploadStepOffset() {
        setFloatVec2(singleStepOffsetLocation, new float[] {stepX, stepY});
    }

    private void uploadMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    @Override
    public void onValueChanged(float value) {
        setMixCoef(value);
    }


    @Override
    public void onFacePointsChanged(FacePoints facePoints, int idx) {
        this.facePoints = facePoints;
        // A new provider bound to these points replaces the old one, so the next mask query
        // reflects this update.
        setTexture(createMaskSource(facePoints), true);
    }

    /**
     * Both this override and the resize override below only delegate to the parent.
     */
    @Override
    public void draw(int ownerTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(ownerTexture, cubeBuffer, textureBuffer);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
