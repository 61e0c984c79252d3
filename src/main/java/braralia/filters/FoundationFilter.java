/*
 * Renders a foundation effect as a two-input GPU filter. The vertex stage is fixed and only
 * applies `transformMatrix` to the position and passes the texture coordinate through; the
 * fragment shader is supplied by the caller. When face points change, a blurred feature bitmap is
 * rendered from a copy of the shared source bitmap and becomes the second input. Slider values
 * arrive through `onValueChanged` and drive the ratio uniform. Each uniform value is kept in a
 * field, so values set before `onInit` are uploaded again once locations are known, and
 * `copyFilter` can seed a new instance from them.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BlurredFeatureRenderer;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import java.nio.FloatBuffer;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class FoundationFilter extends GPUImageTwoInputFilter implements FacePointsListener, ValueListener {

    private float ratio;
    private float stepH;
    private float stepV;
    /**
     * Four components sent to the `foundationColor` uniform; stays null until `setFoundationColor`
     * receives a non-null array.
     */
    private float[] foundationColor;

    private int ratioLocation;
    private int stepHLocation;
    private int stepVLocation;
    private int foundationColorLocation;
    private Bitmap bitmap;
    private String fragmentShaderSource;
    /**
     * Sent in place of the colour whenever `setFoundationColor` is given null.
     */
    private float defaultFoundationColor[] = {1.0f, 1.0f, 0.9529f, 1.0f};


    public FoundationFilter(String fragmentShader) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);

        this.fragmentShaderSource = fragmentShader;
    }

    @Override
    public void onFacePointsChanged(FacePoints points, int idx) {
        // If the shared source bitmap is absent or recycled, the update is skipped and the
        // previous second-input bitmap stays in use.
        if(BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()){
            // The renderer receives a mutable ARGB_4444 copy, not the shared source bitmap itself.
            BlurredFeatureRenderer blurredFeatureRenderer = new BlurredFeatureRenderer(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
            Bitmap bitmap = blurredFeatureRenderer.render();
            setBitmap(bitmap);
        }
    }

    @Override
    public GPUImageFilter copyFilter() {
        // The new instance starts with uniform locations unset; the values copied here are
        // uploaded again when its `onInit` runs.
        FoundationFilter foundationFilter = new FoundationFilter(fragmentShaderSource);
        foundationFilter.setFoundationColor(foundationColor);
        foundationFilter.setRatio(ratio);
        foundationFilter.setStepH(stepH);
        foundationFilter.setStepV(stepV);
        // The copy gets the same `Bitmap` object, not a duplicate of it.
        foundationFilter.setBitmap(bitmap);
        return foundationFilter;
    }

    public void setFoundationColor(float[] foundationColor) {
        if(foundationColor != null){
            this.foundationColor = foundationColor;
            setFloatVec4(foundationColorLocation, foundationColor);
        }else{
            setFloatVec4(foundationColorLocation, defaultFoundationColor);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    public void setStepH(float stepH) {
        this.stepH = stepH;
        setFloat(stepHLocation, stepH);
    }

    public void setStepV(float stepV) {
        this.stepV = stepV;
        setFloat(stepVLocation, stepV);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These names must match uniforms declared in the fragment shader; note the vertical step
        // is `singleStepV` and the horizontal one `singleStepH`.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        stepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        stepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        foundationColorLocation = GLES20.glGetUniformLocation(getProgram(), "foundationColor");
        // Re-pushes every stored value now that the locations point into this program; values set
        // earlier were sent with locations not yet looked up.
        setRatio(ratio);
        setStepV(stepV);
        setStepH(stepH);
        setFoundationColor(foundationColor);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Kept locally so `getBitmap` and `copyFilter` can hand back the same bitmap the parent
        // received.
        this.bitmap = bitmap;
        super.setBitmap(bitmap);
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    public void draw(int ownerTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(ownerTexture, cubeBuffer, textureBuffer);
    }

    @Override
    public void onValueChanged(float value) {
        setRatio(value);
    }
}
