/*
 * Tints lips through a dual-texture filter with a caller-supplied fragment shader and four
 * uniforms: ratio, effect, lipstick colour and average lip colour. The second texture is a lip
 * mask that `LipMaskBuilder` renders from the current face points over a copy of the shared source
 * bitmap. Masks are supplied through `BitmapProvider`, so the bitmap is built only when the
 * provider is queried, using whatever `facePoints` holds at that moment. The third texture, the
 * source bitmap itself, is attached only to instances made by `copyFilter`. Setters store each
 * value and upload it; `onInit` re-uploads them after looking up locations.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.DualTextureFilter;
import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.LipMaskBuilder;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class LipstickFilter extends DualTextureFilter implements FacePointsListener, ValueListener {
    private String fragmentShaderSource;
    /**
     * Read lazily by the mask provider, so updating this field changes the next mask built by any
     * provider this instance created.
     */
    FacePoints facePoints;
    private float[] lipstickColor;
    private float ratio;
    private int effect;
    private float[] avgLipColor;
    private int ratioLocation;
    private int effectLocation;
    private int lipstickColorLocation;
    private int avgLipColorLocation;

    public LipstickFilter(FacePoints facePoints, String fragmentShader) {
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
        this.facePoints = facePoints;
        this.fragmentShaderSource = fragmentShader;
    }

    @Override
    public void onFacePointsChanged(FacePoints points, int idx) {
        // Stored before the source check so that later masks use the new points even when no
        // source bitmap is available now.
        this.facePoints = points;
        if(BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()){
            // The provider reads `facePoints` when queried, which is why the field is assigned
            // first.
            setTexture2(createMaskSource(), true);
        }
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Setters on the new instance run before its `onInit`, which uploads the stored values
        // again once its locations exist.
        LipstickFilter inst = new LipstickFilter(facePoints, fragmentShaderSource);
        inst.setRatio(ratio);
        inst.setEffect(effect);
        inst.setLipstickColor(lipstickColor);
        // This provider is created on the original filter and reads the original's `facePoints`
        // field, so later face updates delivered to the original also change the mask the copy
        // gets.
        inst.setTexture2(createMaskSource(), true);
        // The copy reads `BmpData.sSrcBmp` at query time rather than holding a snapshot.
        inst.setTexture3(createSourceBitmapProvider(), false);
        inst.setAvgLipColor(avgLipColor);
        return inst;
    }

    public void setAvgLipColor(float[] avgLipColor) {
        this.avgLipColor = avgLipColor;
        setFloatVec4(avgLipColorLocation, avgLipColor);
    }

    public void setEffect(int effect) {
        this.effect = effect;
        setInteger(effectLocation, effect);
    }

    public void setLipstickColor(float[] lipstickColor) {
        this.lipstickColor = lipstickColor;
        setFloatVec4(lipstickColorLocation, lipstickColor);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These names must match the uniforms in the supplied fragment shader.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        effectLocation = GLES20.glGetUniformLocation(getProgram(), "effect");
        lipstickColorLocation = GLES20.glGetUniformLocation(getProgram(), "lipstickColor");
        avgLipColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgLipColor");
        // Stored values are re-sent now that the locations belong to this program.
        setRatio(ratio);
        setEffect(effect);
        setLipstickColor(lipstickColor);
        setAvgLipColor(avgLipColor);
    }

    private BitmapProvider createMaskSource() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp = BmpData.sSrcBmp;
                // A mutable ARGB_4444 copy goes to the builder, so the builder never receives the
                // shared bitmap itself.
                if(bmp != null && !bmp.isRecycled()) {
                    bmp = BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true);
                    LipMaskBuilder builder = new LipMaskBuilder(facePoints, bmp);
                    return builder.render();
                }
                // With no usable source bitmap, the builder is still run, with null as its bitmap.
                LipMaskBuilder builder = new LipMaskBuilder(facePoints, null);
                return builder.render();
            }
        };
    }

    private BitmapProvider createSourceBitmapProvider() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Returns the shared bitmap as is, without a null or recycled check.
                return BmpData.sSrcBmp;
            }
        };
    }

    @Override
    public void onValueChanged(float value) {
        setRatio(value);
    }
}
