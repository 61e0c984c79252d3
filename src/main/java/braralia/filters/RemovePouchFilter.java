/*
 * Reduces the look of under-eye bags with a shader filter whose caller-supplied fragment shader
 * uses many uniforms: eye centres, skin sample positions, per-side average colours, ten pouch
 * landmarks plus two extra points, picture size, a texel step offset and a blend coefficient. Each
 * setter stores its arrays and calls a matching `upload*` helper. `onInit` looks up every location
 * and then calls all the upload helpers, so values set before initialisation reach the program.
 * Two mask textures come from `BitmapProvider`s: a fixed blur mask loaded from assets, and a face
 * mask that `PouchMaskBuilder` renders from the face points. Both are attached only to instances
 * made by `copyFilter`, and slider changes drive the blend coefficient.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.PouchMaskBuilder;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import image.crop.BitmapUtils;

public class RemovePouchFilter extends ShaderFilter implements ValueListener{
    /**
     * Never updated after construction; the mask provider reads it when queried.
     */
    FacePoints facePoints;
    private String fragmentShaderSource;
    private Context context;
    private float[] leftCenter;
    private float[] rightCenter;
    /**
     * Sent as `mixCOEF`; starts at zero until a slider value or `setMixCoef` changes it.
     */
    private float mixCoef = 0.00F;
    // 肤质位置
    private float[] leftSkinPos;
    private float[] rightSkinPos;
    // left eye bag skin avg color
    private float[] leftAvgColor;
    // right eye bag skin avg color
    private float[] rightAvgColor;
    /**
     * The two pouch arrays are split into pairs at upload, while `pos43Point` and `pos39Point` are
     * sent whole as two-element vectors.
     */
    private float[] pos43Point, pos39Point, leftPouchPoints, rightPouchPoints;
    /**
     * Kept only so `copyFilter` can pass the same bitmap to the new instance.
     */
    private Bitmap inputBitmap;
    private int leftCenterLocation;
    private int rightCenterLocation;
    private int mixCoefLocation;
    private int singleStepOffsetLocation;
    private int leftSkinPosLocation;
    private int rightSkinPosLocation;
    private int leftAvgColorLocation;
    private int rightAvgColorLocation;
    /**
     * Each location matches a shader uniform named after a landmark index and is filled from one
     * pair of the pouch arrays.
     */
    private int pos52Location;
    private int pos73Location;
    private int pos78Location;
    private int pos80Location;
    private int pos4Location;
    private int pos61Location;
    private int pos76Location;
    private int pos79Location;
    private int pos81Location;
    private int pos28Location;
    private int pos43Location;
    private int pos39Location;
    private int picWidthLocation;
    private int picHeightLocation;
    /**
     * Set only through `setPicWidth` and `setPicHeight`, not from the output size; both stay 0
     * until set.
     */
    private float picWidth = 0.0F;
    private float picHeight = 0.0F;
    public RemovePouchFilter(FacePoints facePoints, String fragmentShader, Context context) {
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
        this.facePoints = facePoints;
        this.context = context;
    }

    @Override
    public void setBitmap(Bitmap bitmap, boolean recycleOld) {
        // Parent first, then the reference is kept for `copyFilter`.
        super.setBitmap(bitmap, recycleOld);
        this.inputBitmap = bitmap;
    }

    @Override
    public GPUImageFilter copyFilter() {
        RemovePouchFilter filter = new RemovePouchFilter(facePoints, fragmentShaderSource, context);
        filter.setMixCoef(mixCoef);
        filter.setCenters(leftCenter, rightCenter);
        filter.setAvgColors(leftAvgColor, rightAvgColor);
        filter.setSkinPositions(leftSkinPos, rightSkinPos);
        filter.setPicWidth(picWidth);
        filter.setPicHeight(picHeight);
        // Must receive two pouch arrays of at least ten floats each, because the upload indexes
        // them directly.
        filter.setPouchPoints(leftPouchPoints, rightPouchPoints, pos43Point, pos39Point);
        // The copy shares the same bitmap object; `false` is passed here, unlike the `true` used
        // for both providers below.
        filter.setBitmap(inputBitmap, false);
        // Both providers are built on this instance, so they use this filter's `context` and
        // `facePoints`.
        filter.setBlurMaskSource(createBlurMaskSource(), true);
        filter.setFaceMaskSource(createSourceBitmapProvider(), true);
        return filter;
    }

    public void setCenters(float leftCenter[], float rightCenter[]) {
        this.leftCenter = leftCenter;
        this.rightCenter = rightCenter;
        uploadCenters();
    }

    public void setPouchPoints(float[] leftPouchPoints, float[] rightPouchPoints,
                               float[] pos43Point, float[] pos39Point) {
        this.leftPouchPoints = leftPouchPoints;
        this.rightPouchPoints = rightPouchPoints;
        this.pos43Point = pos43Point;
        this.pos39Point = pos39Point;
        uploadPouchPoints();
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        uploadMixCoef();
    }

    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
        uploadPicHeight();
    }

    @Override
    public void onInit() {
        super.onInit();
        leftCenterLocation = GLES20.glGetUniformLocation(getProgram(), "leftCenter");
        rightCenterLocation = GLES20.glGetUniformLocation(getProgram(), "rightCenter");
        leftSkinPosLocation = GLES20.glGetUniformLocation(getProgram(), "leftSkinPos");
        rightSkinPosLocation = GLES20.glGetUniformLocation(getProgram(), "rightSkinPos");
        // The shader's uniform names differ from the field names (`mixCOEF`, `pic_width`,
        // `avgRBGColor_left`), so a renamed field must not change these strings.
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        picWidthLocation = GLES20.glGetUniformLocation(getProgram(), "pic_width");
        picHeightLocation = GLES20.glGetUniformLocation(getProgram(), "pic_height");
        leftAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgRBGColor_left");
        rightAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgRBGColor_right");

        pos52Location = GLES20.glGetUniformLocation(getProgram(), "pos52");
        pos73Location = GLES20.glGetUniformLocation(getProgram(), "pos73");
        pos78Location = GLES20.glGetUniformLocation(getProgram(), "pos78");
        pos80Location = GLES20.glGetUniformLocation(getProgram(), "pos80");
        pos4Location = GLES20.glGetUniformLocation(getProgram(), "pos4");
        pos61Location = GLES20.glGetUniformLocation(getProgram(), "pos61");
        pos76Location = GLES20.glGetUniformLocation(getProgram(), "pos76");
        pos79Location = GLES20.glGetUniformLocation(getProgram(), "pos79");
        pos81Location = GLES20.glGetUniformLocation(getProgram(), "pos81");
        pos28Location = GLES20.glGetUniformLocation(getProgram(), "pos28");
        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos39Location = GLES20.glGetUniformLocation(getProgram(), "pos39");

        // The pouch upload dereferences both pouch arrays, so `setPouchPoints` must have been
        // given non-null arrays before the program initialises.
        uploadPouchPoints();
        uploadAvgColors();
        uploadMixCoef();
        uploadSkinPositions();
        uploadCenters();
        uploadPicWidth();
        uploadPicHeight();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The texel offset follows the output size on every resize; see `setTexelSize` for the
        // arithmetic.
        setTexelSize(width, height);
    }

    public void setPicWidth(float picWidth) {
        this.picWidth = picWidth;
        uploadPicWidth();
    }

    public void setAvgColors(float leftAvgColor[], float rightAvgColor[]) {
        this.leftAvgColor = leftAvgColor;
        this.rightAvgColor = rightAvgColor;
        uploadAvgColors();
    }

    public void setSkinPositions(float leftSkinPos[], float rightSkinPos[]) {
        this.leftSkinPos = leftSkinPos;
        this.rightSkinPos = rightSkinPos;
        uploadSkinPositions();
    }

    private BitmapProvider createBlurMaskSource() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Decodes the asset each time the provider is queried rather than caching it.
                Bitmap bmp = BitmapUtils.loadAssetBitmap(context.getResources(),
                        "makeup/removepouch/removepouch_blur_mask.png");
                return bmp;
            }

        };
    }

    private BitmapProvider createSourceBitmapProvider() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp = BmpData.sSrcBmp;
                if(bmp != null && !bmp.isRecycled()) {
                    // The builder draws from a mutable ARGB_4444 copy rather than the shared
                    // bitmap.
                    bmp = BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true);
                    PouchMaskBuilder builder = new PouchMaskBuilder(facePoints, bmp);
                    return builder.render();
                }
                // With no usable source bitmap, the builder still runs with a null bitmap.
                PouchMaskBuilder builder = new PouchMaskBuilder(facePoints,
                        null);
                return builder.render();
            }
        };
    }

    private void uploadCenters() {
        // Each centre is sent as a two-component vector, so only the first two floats of each
        // array are used.
        setFloatVec2(leftCenterLocation, leftCenter);
        setFloatVec2(rightCenterLocation, rightCenter);
    }

    private void uploadAvgColors() {
        setFloatVec4(leftAvgColorLocation, leftAvgColor);
        setFloatVec4(rightAvgColorLocation, rightAvgColor);
    }

    // each pouch array holds five x/y pairs, one per landmark uniform
    private void uploadPouchPoints() {
        // Fresh two-element arrays are built on every upload. For example, left values at indices
        // 8 and 9 feed `pos4`, and right values at indices 8 and 9 feed `pos28`.
        setFloatVec2(pos52Location, new float[]{leftPouchPoints[0], leftPouchPoints[1]});
        setFloatVec2(pos73Location, new float[]{leftPouchPoints[2], leftPouchPoints[3]});
        setFloatVec2(pos78Location, new float[]{leftPouchPoints[4], leftPouchPoints[5]});
        setFloatVec2(pos80Location, new float[]{leftPouchPoints[6], leftPouchPoints[7]});
        setFloatVec2(pos4Location, new float[]{leftPouchPoints[8], leftPouchPoints[9]});
        setFloatVec2(pos61Location, new float[]{rightPouchPoints[0], rightPouchPoints[1]});
        setFloatVec2(pos76Location, new float[]{rightPouchPoints[2], rightPouchPoints[3]});
        setFloatVec2(pos79Location, new float[]{rightPouchPoints[4], rightPouchPoints[5]});
        setFloatVec2(pos81Location, new float[]{rightPouchPoints[6], rightPouchPoints[7]});
        setFloatVec2(pos28Location, new float[]{rightPouchPoints[8], rightPouchPoints[9]});
        // These two points go up as given, with no splitting.
        setFloatVec2(pos43Location, pos43Point);
        setFloatVec2(pos39Location, pos39Point);
    }

    private void uploadSkinPositions() {
        setFloatVec2(leftSkinPosLocation, leftSkinPos);
        setFloatVec2(rightSkinPosLocation, rightSkinPos);
    }

    private void uploadMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    private void uploadPicWidth() {
        setFloat(picWidthLocation, picWidth);
    }

    private void uploadPicHeight() {
        setFloat(picHeightLocation, picHeight);
    }

    private void setTexelSize(final float w, final float h) {
        // The step is seven texels per axis in texture coordinates. For a 700×1400 output this
        // sends 0.01 and 0.005. A zero size gives Infinity because float division doesn't throw.
        setFloatVec2(singleStepOffsetLocation, new float[] {7.0f / w, 7.0f / h});
    }

    @Override
    public void onValueChanged(float value) {
        setMixCoef(value);
    }
}
