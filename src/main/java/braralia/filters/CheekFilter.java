/*
 * Draws a source image and then overlays an eye-colour texture onto each eye, inside a four-corner
 * patch built around landmarks from the face points. Face-point updates, intensity changes and
 * copies all go through setEyePoints, which computes eight corner points, and updateEyeVertices
 * then turns the corners into two triangles per eye. draw renders the full image with the base
 * program, then switches to a second program loaded from raw resources. It blends two 6-vertex
 * triangle lists over the image, sampling a face texture and an eye-contact texture that are
 * uploaded through queued on-draw tasks. Static bitmap state in BmpData gates most of the work and
 * supplies the pixel size used for distances.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import app.beauty.filter.BitmapTextureFilter;
import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.EyeRegionRenderer;
import app.makeup.FacePointAdjuster;
import makeup.EyeContactSource;
import makeup.ThemeManager;
import app.geometry.TextFileReader;
import app.geometry.MathUtils;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;
import app.geometry.PointMapper;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * The filter is both a face-point listener and a value listener: new landmarks rebuild the eye
 * patches and the face texture, and a new value becomes the mix coefficient.
 */
public class CheekFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {

    /**
     * Fourth corner of the right-eye patch, the counterpart of leftEyeLowerOuterVertex;
     * setEyePoints writes it last and updateEyeVertices reads it twice.
     */
    private float[] rightEyeLowerOuter;
    private Context context;
    /**
     * Handle of the overlay program; it stays -1 until onInit links the shaders read in the
     * constructor.
     */
    private int programId;
    private int positionAttrib;
    private int textureCoordAttrib;
    /**
     * Attribute that carries the unit-square coordinates from the quad texture-coordinate arrays,
     * one pair per patch vertex.
     */
    private int textureCoord2Attrib;
    private String vertexShaderSource;
    private String fragmentShaderSource;
    /**
     * Holds the face texture id, with -1 meaning none; draw skips the whole overlay pass while
     * this or eyeContactTextureId is -1, and onDestroy resets it to -1 after deleting.
     */
    private AtomicInteger faceTextureId;
    private FacePoints facePoints;
    private AtomicInteger eyeContactTextureId;
    private int mixCoefLoc;
    private int colorRgbaLoc;
    private int colorSkinAvgLoc;
    private int isOriginLoc;
    private int singleStepOffsetLoc;
    /**
     * Sent to the colorRGBTexture uniform as one vec4 on every overlay draw; the skin-average
     * array below goes to colorSkinAvgRGB the same way.
     */
    private float[] colorRgba = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    private float[] skinAverageRgb = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Value of the mixCOEF uniform; onValueChanged and setMixCoef replace it, and it takes effect
     * on the next draw.
     */
    private float mixCoef = 0.6f;
    private int inputImageTextureLoc;
    private int inputImageTexture2Loc;
    /**
     * False means the eye corners changed since the last vertex rebuild; draw checks it and calls
     * updateEyeVertices once before drawing.
     */
    private volatile boolean initialized;
    /**
     * Scale factor for how far the patch corners sit from the eye points; zero collapses every
     * corner onto its eye point.
     */
    private float intensity;
    /**
     * Last landmark arrays passed to setEyePoints, kept so adjustIntensity and copyFilter can
     * recompute the corners without new face points.
     */
    float[] leftEyeInner;

    float[] rightEyeInner;
    float[] leftEyeUpperLid;
    float[] leftEyeLowerLid;
    float[] rightEyeUpperLid;
    float[] rightEyeLowerLid;

    //虹膜中心点和参考点
    float[] leftIrisCenter;
    float[] leftIrisReference;
    float[] rightIrisCenter;
    float[] rightIrisReference;


    /**
     * Patch corners in the same normalized units as the face points; all are null until
     * setEyePoints passes its bitmap check once.
     */
    private float[] leftEyeUpperInnerVertex;
    private float[] leftEyeLowerInnerVertex;
    private float[] leftEyeUpperOuterVertex;
    private float[] leftEyeLowerOuterVertex;

    private float[] rightEyeUpperInnerVertex;
    private float[] rightEyeLowerInnerVertex;
    private float[] rightEyeUpperOuterVertex;

    /**
     * Unit-square corners used to build the per-eye quad texture coordinates below.
     */
    float[] originCoords = new float[]{0.0f, 0.0f};
    float[] rightCoords = new float[]{1.0f, 0.0f};
    float[] topCoords = new float[]{0.0f, 1.0f};
    float[] diagonalCoords = new float[]{1.0f, 1.0f};

    /**
     * Pairs with updateEyeVertices' vertex order: upper-inner maps to (0,0), lower-outer to (1,1),
     * lower-inner to (0,1) and upper-outer to (1,0), with the (0,0)-(1,1) diagonal shared by both
     * triangles.
     */
    float[] leftQuadTexCoords = {
            originCoords[0], originCoords[1],
            diagonalCoords[0], diagonalCoords[1],
            topCoords[0], topCoords[1],

            originCoords[0], originCoords[1],
            diagonalCoords[0], diagonalCoords[1],
            rightCoords[0], rightCoords[1],
    };
    float[] rightQuadTexCoords = {
            originCoords[0], originCoords[1],
            diagonalCoords[0], diagonalCoords[1],
            topCoords[0], topCoords[1],

            originCoords[0], originCoords[1],
            diagonalCoords[0], diagonalCoords[1],
            rightCoords[0], rightCoords[1],
    };

    /**
     * The plain arrays hold the untransformed corners and are used as texture coordinates into the
     * face texture; the transformed arrays hold the PointMapper output and are used as vertex
     * positions.
     */
    float[] leftEyeVertices = new float[12];
    float[] leftEyeTransformed = new float[12];
    float[] rightEyeVertices = new float[12];
    float[] rightEyeTransformed = new float[12];


    /**
     * Hands the base class a pass-through shader pair for the plain image pass and reads the
     * overlay shader sources now. The overlay program is linked only in onInit.
     */
    public CheekFilter(Context context, FacePoints points) {
        super(
                "attribute vec4 position;attribute vec4 inputTextureCoordinate;\n" +
                        " varying vec2 textureCoordinate;\n" +
                        " void main()\n" +
                        "{" +
                        "    gl_Position = vec4(position.xyz, 1.0);" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}"
                ,
                "varying highp vec2 textureCoordinate;\n " +
                "\nuniform sampler2D inputImageTexture;\n " +
                "\nvoid main()\n" +
                "{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // -1 marks each GL handle as not yet created; onDestroy and draw test the texture holders
        // against -1.
        this.programId = -1;
        this.faceTextureId = new AtomicInteger(-1);
        this.eyeContactTextureId = new AtomicInteger(-1);
        initialized = false;
        this.context = context;
        this.facePoints = points;

        vertexShaderSource = TextFileReader.readRawResource(this.context, R.raw.change_eyecontact_vertex);
        fragmentShaderSource = TextFileReader.readRawResource(this.context, R.raw.eyecontact_fragment_shader);
    }

    /**
     * Rebuilds both eyes' six-vertex triangle lists from the corner fields and maps them through a
     * PointMapper sized from BmpData. It needs setEyePoints to have set the corners first;
     * otherwise the corner fields are still null.
     */
    private void updateEyeVertices() {
        PointMapper pointMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        float[] leftEyeVec = new float[12];
        // Triangle one is upper-inner, lower-outer, lower-inner; triangle two is upper-inner,
        // lower-outer, upper-outer, matching leftQuadTexCoords.
        leftEyeVec[0] = leftEyeUpperInnerVertex[0];
        leftEyeVec[1] = leftEyeUpperInnerVertex[1];
        leftEyeVec[2] = leftEyeLowerOuterVertex[0];
        leftEyeVec[3] = leftEyeLowerOuterVertex[1];
        leftEyeVec[4] = leftEyeLowerInnerVertex[0];
        leftEyeVec[5] = leftEyeLowerInnerVertex[1];

        leftEyeVec[6] = leftEyeUpperInnerVertex[0];
        leftEyeVec[7] = leftEyeUpperInnerVertex[1];
        leftEyeVec[8] = leftEyeLowerOuterVertex[0];
        leftEyeVec[9] = leftEyeLowerOuterVertex[1];
        leftEyeVec[10] = leftEyeUpperOuterVertex[0];
        leftEyeVec[11] = leftEyeUpperOuterVertex[1];
        // The raw array is replaced by a new object, while the mapped result is written into the
        // existing transformed array.
        leftEyeVertices = leftEyeVec;
        pointMapper.mapPoints(leftEyeVec, leftEyeTransformed);

        float[] rightEyeVec = new float[12];
        rightEyeVec[0] = rightEyeUpperInnerVertex[0];
        rightEyeVec[1] = rightEyeUpperInnerVertex[1];
        rightEyeVec[2] = rightEyeLowerOuter[0];
        rightEyeVec[3] = rightEyeLowerOuter[1];
        rightEyeVec[4] = rightEyeLowerInnerVertex[0];
        rightEyeVec[5] = rightEyeLowerInnerVertex[1];

        rightEyeVec[6] = rightEyeUpperInnerVertex[0];
        rightEyeVec[7] = rightEyeUpperInnerVertex[1];
        rightEyeVec[8] = rightEyeLowerOuter[0];
        rightEyeVec[9] = rightEyeLowerOuter[1];
        rightEyeVec[10] = rightEyeUpperOuterVertex[0];
        rightEyeVec[11] = rightEyeUpperOuterVertex[1];
        rightEyeVertices = rightEyeVec;
        pointMapper.mapPoints(rightEyeVec, rightEyeTransformed);
    }

    /**
     * Called again after each glUseProgram in draw, so the uniform locations always come from
     * programId.
     */
    private void fetchUniformLocations() {
        mixCoefLoc = GLES20.glGetUniformLocation(this.programId, "mixCOEF");
        colorRgbaLoc = GLES20.glGetUniformLocation(this.programId, "colorRGBTexture");
        colorSkinAvgLoc = GLES20.glGetUniformLocation(this.programId, "colorSkinAvgRGB");
        isOriginLoc = GLES20.glGetUniformLocation(this.programId, "isOrigin");
        singleStepOffsetLoc = GLES20.glGetUniformLocation(this.programId, "singleStepOffset");
    }

    /**
     * Lets copyFilter install vertex arrays it has already mapped, without recomputing them from
     * the corners.
     */
    private void setTransformedVertices(float[] leftTransformed, float[] rightTransformed
            , float[] leftVertices, float[] rightVertices) {
        this.leftEyeTransformed = leftTransformed;
        this.rightEyeTransformed = rightTransformed;
        this.leftEyeVertices = leftVertices;
        this.rightEyeVertices = rightVertices;
    }


    @Override
    public void onFacePointsChanged(FacePoints points, int flags) {
        if (BmpData.sSrcBmp != null
                && !BmpData.sSrcBmp.isRecycled()) {
            // Runs first, on the same points object that the eye landmarks are then read from.
            new FacePointAdjuster().fixMouthPoints(points, flags);

            // Landmarks 74 and 77 are the patch centres, 52/55 and 58/61 the lid pairs, and 43/49
            // and 78/79 the iris centre and reference pairs, in setEyePoints' parameter order.
            setEyePoints(
                    points.getPoint(74),
                    points.getPoint(77),
                    points.getPoint(52),
                    points.getPoint(55),
                    points.getPoint(58),
                    points.getPoint(61),
                    points.getPoint(43),
                    points.getPoint(49),
                    points.getPoint(78),
                    points.getPoint(79),
                    intensity
            );
            // Makes the next draw rebuild both vertex lists from the new corners.
            initialized = false;


            // The new face texture is rendered from the points just received; the facePoints field
            // keeps its old value, which onInit and copyFilter use.
            setFaceSource(createFaceSource(points));
        }
    }

    @Override
    public GPUImageFilter copyFilter() {
        PointMapper pointMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        CheekFilter filter = new CheekFilter(this.context, this.facePoints);
        filter.setEyePoints(
                leftEyeInner,
                rightEyeInner,
                leftEyeUpperLid,
                leftEyeLowerLid,
                rightEyeUpperLid,
                rightEyeLowerLid,
                leftIrisCenter,
                leftIrisReference,
                rightIrisCenter,
                rightIrisReference,
                intensity
        );

        // New arrays keep the copy's positions apart from this filter's; the raw vertex arrays
        // themselves are passed by reference and shared.
        float[] leftTrans = new float[12];
        float[] rightTrans = new float[12];
        pointMapper.mapPoints(leftEyeVertices, leftTrans);
        pointMapper.mapPoints(rightEyeVertices, rightTrans);

        filter.setTransformedVertices(
                leftTrans,
                rightTrans,
                leftEyeVertices,
                rightEyeVertices
        );
        // The colour arrays are passed by reference, so a later in-place edit of one would affect
        // both filters.
        filter.setMixCoef(this.mixCoef);
        filter.setColorRgba(this.colorRgba);
        filter.setSkinAverageRgb(this.skinAverageRgb);

        // The copy gets no texture ids from this filter; it fills its own holders when its queued
        // tasks run in its draw.
        filter.setEyeContactSource(createEyeContactSource());
        filter.setFaceSource(createFaceSource(this.facePoints));
        return filter;
    }

    /**
     * Stores the new scale, recomputes the corners from the saved landmarks, and rebuilds the
     * vertex lists at once instead of waiting for draw.
     */
    public void adjustIntensity(float intensity) {
        this.intensity = intensity;
        setEyePoints(
                leftEyeInner,
                rightEyeInner,
                leftEyeUpperLid,
                leftEyeLowerLid,
                rightEyeUpperLid,
                rightEyeLowerLid,
                leftIrisCenter,
                leftIrisReference,
                rightIrisCenter,
                rightIrisReference,
                intensity
        );
        updateEyeVertices();
    }


    @Override
    public void draw(int textureId, FloatBuffer quadVertexBuffer, FloatBuffer quadTexBuffer) {
        // The flag is cleared by onFacePointsChanged, so vertices are rebuilt at most once per
        // landmark update.
        if (!initialized) {
            initialized = true;
            updateEyeVertices();
        }
        GLES20.glUseProgram(this.mGLProgId);
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }
        // mIsInitialized comes from the base class; while false, nothing but glUseProgram and the
        // error check runs.
        if (mIsInitialized) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            //绘制原图
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.mGLUniformTexture, 0);
            }
            error = GLES20.glGetError();
            if (error != 0) {
                Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
            }
            // Rewinding makes GL read the buffers from their first float.
            quadVertexBuffer.position(0);
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);

            quadTexBuffer.position(0);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, quadTexBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

            error = GLES20.glGetError();
            if (error != 0) {
                Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
            }
            // Four vertices in a strip cover the quad with two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);


            // One and one-minus-source-alpha add the overlay's colour and keep the underlying
            // image in proportion to the overlay's transparency.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // 纹理坐标上下翻转时，顶点的 y 取反
            float[] tempLeft = new float[leftEyeTransformed.length];
            float[] tempLeftVertices;
            // The second float of the texture buffer is the first vertex's v; when it is zero or
            // negative, each y (odd index) is negated, so a position (0.2, 0.5) becomes (0.2,
            // -0.5).
            if (quadTexBuffer.get(1) > 0) {
                tempLeftVertices = this.leftEyeTransformed;
                for(int i = 0;i < leftQuadTexCoords.length;i++) {
                    tempLeft[i] = tempLeftVertices[i];
                }
            } else {
                tempLeftVertices = this.leftEyeTransformed;
                for(int i = 0;i < leftQuadTexCoords.length;i++) {
                    if (i % 2 == 1) {
                        tempLeft[i] = -tempLeftVertices[i];
                    } else {
                        tempLeft[i] = tempLeftVertices[i];
                    }
                }
            }
            float[] tempRight = new float[rightEyeTransformed.length];
            float[] tempRightVertices;
            if (quadTexBuffer.get(1) > 0) {
                tempRightVertices = this.rightEyeTransformed;
                for(int i = 0;i < rightQuadTexCoords.length;i++) {
                    tempRight[i] = tempRightVertices[i];
                }
            } else {
                tempRightVertices = this.rightEyeTransformed;
                for(int i = 0;i < rightQuadTexCoords.length;i++) {
                    if (i % 2 == 1) {
                        tempRight[i] = -tempRightVertices[i];
                    } else {
                        tempRight[i] = tempRightVertices[i];
                    }
                }
            }

            // Switches to the overlay program, so the following uniform and attribute calls apply
            // to it and not the base program.
            GLES20.glUseProgram(this.programId);
            fetchUniformLocations();
            // Pending on-draw tasks, including the queued texture uploads, run here, before the
            // texture ids are tested.
            runPendingOnDrawTasks();
            if (this.faceTextureId.get() != -1
                    && this.eyeContactTextureId.get() != -1) {
                // Direct buffers in native byte order give glVertexAttribPointer client memory it
                // can read; they are reallocated on every frame.
                FloatBuffer vertBufLeftEye = ByteBuffer.allocateDirect(tempLeft.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                vertBufLeftEye.put(tempLeft).position(0);
                GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertBufLeftEye);
                GLES20.glEnableVertexAttribArray(positionAttrib);
                // The untransformed corners become the face-texture coordinates, so each patch
                // samples the image at the eye's own location.
                FloatBuffer texBufLeftEye = ByteBuffer.allocateDirect(leftEyeVertices.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                texBufLeftEye.put(this.leftEyeVertices).position(0);
                GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texBufLeftEye);
                GLES20.glEnableVertexAttribArray(textureCoordAttrib);
                // The unit square spreads the eye-contact texture across the whole patch.
                FloatBuffer texBufLeftEye2 = ByteBuffer.allocateDirect(leftQuadTexCoords.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                texBufLeftEye2.put(leftQuadTexCoords).position(0);
                GLES20.glVertexAttribPointer(textureCoord2Attrib, 2, GLES20.GL_FLOAT, false, 0, texBufLeftEye2);
                GLES20.glEnableVertexAttribArray(textureCoord2Attrib);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.faceTextureId.get());
                GLES20.glUniform1i(inputImageTextureLoc, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.eyeContactTextureId.get());
                GLES20.glUniform1i(inputImageTexture2Loc, 1);
                // These uniforms are set once and stay on the program, so the right-eye draw below
                // reuses the same values.
                GLES20.glUniform1f(this.mixCoefLoc, this.mixCoef);
                GLES20.glUniform1f(isOriginLoc, 0.0f);
                GLES20.glUniform4fv(colorRgbaLoc, 1, this.colorRgba, 0);
                GLES20.glUniform4fv(colorSkinAvgLoc, 1, FloatBuffer.wrap(this.skinAverageRgb));
                // Twelve floats at two per vertex give six vertices, which is two triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tempLeft.length / 2);

                FloatBuffer vertBufRightEye = ByteBuffer.allocateDirect(tempRight.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                vertBufRightEye.put(tempRight).position(0);
                GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertBufRightEye);
                GLES20.glEnableVertexAttribArray(positionAttrib);
                FloatBuffer texBufRightEye = ByteBuffer.allocateDirect(rightEyeVertices.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                texBufRightEye.put(this.rightEyeVertices).position(0);
                GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texBufRightEye);
                GLES20.glEnableVertexAttribArray(textureCoordAttrib);
                FloatBuffer texBufRightEye2 = ByteBuffer.allocateDirect(rightQuadTexCoords.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                texBufRightEye2.put(rightQuadTexCoords).position(0);
                GLES20.glVertexAttribPointer(textureCoord2Attrib, 2, GLES20.GL_FLOAT, false, 0, texBufRightEye2);
                GLES20.glEnableVertexAttribArray(textureCoord2Attrib);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tempRight.length / 2);
                GLES20.glDisableVertexAttribArray(positionAttrib);
                GLES20.glDisableVertexAttribArray(textureCoordAttrib);
                GLES20.glDisableVertexAttribArray(textureCoord2Attrib);

                // Depth testing is turned back on only when the overlay was drawn; when it is
                // skipped, the test stays off from the first pass.
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
    }


    /**
     * Computes each eye's four corners as its eye point plus or minus two offset vectors, which
     * span a parallelogram. One offset is the right iris vector (centre minus reference) and the
     * other is the left iris vector, each scaled by a lid-opening to iris-radius ratio and by
     * intensity.
     */
    public void setEyePoints(float[] leftEyeInner, float[] rightEyeInner,
                             float[] leftEyeUpperLid, float[] leftEyeLowerLid,
                             float[] rightEyeUpperLid, float[] rightEyeLowerLid,
                             float[] leftIrisCenter, float[] leftIrisReference,
                             float[] rightIrisCenter, float[] rightIrisReference,
                             float intensity) {
        // With no usable source bitmap, nothing is stored, and the old landmarks and corners stay
        // in place.
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            return;
        }
        this.leftEyeInner = leftEyeInner;
        this.rightEyeInner = rightEyeInner;
        this.leftEyeUpperLid = leftEyeUpperLid;
        this.leftEyeLowerLid = leftEyeLowerLid;
        this.rightEyeUpperLid = rightEyeUpperLid;
        this.rightEyeLowerLid = rightEyeLowerLid;
        this.leftIrisCenter = leftIrisCenter;
        this.leftIrisReference = leftIrisReference;
        this.rightIrisCenter = rightIrisCenter;
        this.rightIrisReference = rightIrisReference;
        this.intensity = intensity;

        // Normalized points are scaled by the bitmap size so that distances are in pixels; the
        // offsets below stay normalized.
        float[] vec21 = new float[]{rightIrisCenter[0] * BmpData.sBmpWidth, rightIrisCenter[1] * BmpData.sBmpHeight};
        float[] vec22 = new float[]{rightIrisReference[0] * BmpData.sBmpWidth, rightIrisReference[1] * BmpData.sBmpHeight};
        float rRadius = MathUtils.distance(vec21, vec22);
        float[] vec41 = new float[]{leftIrisCenter[0] * BmpData.sBmpWidth, leftIrisCenter[1] * BmpData.sBmpHeight};
        float[] vec42 = new float[]{leftIrisReference[0] * BmpData.sBmpWidth, leftIrisReference[1] * BmpData.sBmpHeight};
        float lRadius = MathUtils.distance(vec41, vec42);
        float[] vec61 = new float[]{leftEyeUpperLid[0] * BmpData.sBmpWidth, leftEyeUpperLid[1] * BmpData.sBmpHeight};
        float[] vec62 = new float[]{leftEyeLowerLid[0] * BmpData.sBmpWidth, leftEyeLowerLid[1] * BmpData.sBmpHeight};
        // This distance is between the left-lid pair, and lUpperLowerDistance is between the
        // right-lid pair.
        float rUpperLowerDistance = MathUtils.distance(vec61, vec62);
        float[] vec81 = new float[]{rightEyeUpperLid[0] * BmpData.sBmpWidth, rightEyeUpperLid[1] * BmpData.sBmpHeight};
        float[] vec82 = new float[]{rightEyeLowerLid[0] * BmpData.sBmpWidth, rightEyeLowerLid[1] * BmpData.sBmpHeight};
        float lUpperLowerDistance = MathUtils.distance(vec81, vec82);
        // Direction of the first offset, taken in normalized units from the right iris.
        float[] vecIrisReference = new float[]{(rightIrisCenter[0] - rightIrisReference[0]), (rightIrisCenter[1] - rightIrisReference[1])};

        // For a 1000×800 bitmap with a 20-pixel right iris radius and a 32-pixel left-lid gap,
        // xRadio is 1.6; a zero radius makes the float ratio infinite or NaN.
        float xRadio = rUpperLowerDistance / rRadius;
        float yRadio = lUpperLowerDistance / rRadius;

        // With vecIrisReference (-0.02, 0), xRadio 1.6 and intensity 0.5, the offset is -0.016 in
        // x, so JustLeft is 0.016 left of the eye point and JustRight is 0.016 right of it.
        float[] leftEyeInnerJustLeft = new float[]{leftEyeInner[0] + vecIrisReference[0] * xRadio * intensity
                , leftEyeInner[1] + vecIrisReference[1] * xRadio * intensity};
        float[] leftEyeInnerJustRight = new float[]{leftEyeInner[0] - vecIrisReference[0] * xRadio * intensity
                , leftEyeInner[1] - vecIrisReference[1] * xRadio * intensity};
        float[] rightEyeInnerJustRight = new float[]{rightEyeInner[0] - vecIrisReference[0] * yRadio * intensity
                , rightEyeInner[1] - vecIrisReference[1] * yRadio * intensity};
        float[] rightEyeInnerJustLeft = new float[]{rightEyeInner[0] + vecIrisReference[0] * yRadio * intensity
                , rightEyeInner[1] + vecIrisReference[1] * yRadio * intensity};

        float[] vecIrisRef2 = new float[]{(leftIrisCenter[0] - leftIrisReference[0]), (leftIrisCenter[1] - leftIrisReference[1])};
        // Intensity is folded into these ratios here, whereas the first offsets multiplied it in
        // separately.
        float yRadio2 = rUpperLowerDistance / lRadius * intensity;
        float xRadio2 = lUpperLowerDistance / lRadius * intensity;

        // Adding and subtracting the second offset at each shifted point gives the upper and lower
        // corners on each side.
        this.leftEyeUpperInnerVertex = new float[]{leftEyeInnerJustLeft[0] + vecIrisRef2[0] * yRadio2
                , leftEyeInnerJustLeft[1] + vecIrisRef2[1] * yRadio2};
        this.leftEyeLowerInnerVertex = new float[]{leftEyeInnerJustLeft[0] - vecIrisRef2[0] * yRadio2
                , leftEyeInnerJustLeft[1] - vecIrisRef2[1] * yRadio2};
        this.leftEyeUpperOuterVertex = new float[]{leftEyeInnerJustRight[0] + vecIrisRef2[0] * yRadio2
                , leftEyeInnerJustRight[1] + vecIrisRef2[1] * yRadio2};
        this.leftEyeLowerOuterVertex = new float[]{leftEyeInnerJustRight[0] - vecIrisRef2[0] * yRadio2
                , leftEyeInnerJustRight[1] - vecIrisRef2[1] * yRadio2};

        this.rightEyeUpperInnerVertex = new float[]{rightEyeInnerJustRight[0] + vecIrisRef2[0] * xRadio2
                , rightEyeInnerJustRight[1] + vecIrisRef2[1] * xRadio2};
        this.rightEyeLowerInnerVertex = new float[]{rightEyeInnerJustRight[0] - vecIrisRef2[0] * xRadio2
                , rightEyeInnerJustRight[1] - vecIrisRef2[1] * xRadio2};
        this.rightEyeUpperOuterVertex = new float[]{rightEyeInnerJustLeft[0] + vecIrisRef2[0] * xRadio2
                , rightEyeInnerJustLeft[1] + vecIrisRef2[1] * xRadio2};
        this.rightEyeLowerOuter = new float[]{rightEyeInnerJustLeft[0] - vecIrisRef2[0] * xRadio2
                , rightEyeInnerJustLeft[1] - vecIrisRef2[1] * xRadio2};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base cleanup runs first; then each texture that exists is deleted and its holder is
        // reset to -1.
        if (faceTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{faceTextureId.get()}, 0);
            faceTextureId.set(-1);
        }
        if (eyeContactTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{eyeContactTextureId.get()}, 0);
            eyeContactTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs a current GL context; the uniform, attribute and sampler locations all come from
        // this program.
        this.programId = OpenGlUtils.loadProgram(this.vertexShaderSource, this.fragmentShaderSource);
        fetchUniformLocations();
        positionAttrib = GLES20.glGetAttribLocation(programId, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureCoord2Attrib = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        inputImageTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputImageTexture2Loc = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        // Both uploads are queued, so the textures appear only on the first draw that runs the
        // pending tasks.
        setEyeContactSource(createEyeContactSource());
        setFaceSource(createFaceSource(this.facePoints));
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }


    /**
     * The bitmap is chosen each time the provider is asked: a selected eye contact wins, then a
     * selected theme's eye colour, and otherwise the result is null.
     */
    private BitmapProvider createEyeContactSource() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap eyeContactBmp = null;
                if (MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos != -1) {
                    EyeContactSource eyeContactSource = new EyeContactSource(context);
                    eyeContactBmp = eyeContactSource.getBitmap(MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos);
                } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                    ThemeManager manager = new ThemeManager(context);
                    ThemeParam param = manager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                    // Themes without an eye-colour entry leave the bitmap null.
                    if (param != null
                            && param.getEyecolor() != null) {
                        eyeContactBmp = manager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos
                                , param.getEyecolor().getRes_name());
                    }
                }
                return eyeContactBmp;
            }
        };
    }


    /**
     * Builds a provider that renders a face bitmap from the given points, passing a copy of the
     * shared source bitmap when one is usable and null otherwise.
     */
    private BitmapProvider createFaceSource(final FacePoints mPoints) {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap faceBmp;
                if (BmpData.sSrcBmp == null
                        || BmpData.sSrcBmp.isRecycled()) {
                    faceBmp = new EyeRegionRenderer(mPoints, null).render();
                } else {
                    // A mutable ARGB_4444 copy is passed to the renderer, so the shared source
                    // bitmap is not the object it receives.
                    faceBmp = new EyeRegionRenderer(mPoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                }
                return faceBmp;
            }
        };
    }

    /**
     * One texel step per axis; a 720×1280 output gives about (0.00139, 0.00078).
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(singleStepOffsetLoc, new float[]{1.0f / w, 1.0f / h});
    }

    @Override
    public void onValueChanged(float value) {
        setMixCoef(value);
    }

    public void setEyeContactSource(BitmapProvider provider) {
        // The upload task gets the id holder, so it can record the new texture id that draw tests.
        this.runOnDraw(new TextureUploadTask(eyeContactTextureId, provider, true));
    }

    public void setFaceSource(BitmapProvider provider) {
        this.runOnDraw(new TextureUploadTask(faceTextureId, provider, true));
    }

    /**
     * The array is stored by reference; draw sends its contents as a vec4, so it should hold at
     * least four floats.
     */
    public void setColorRgba(float[] colorRgba) {
        this.colorRgba = colorRgba;
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
    }

    public void setSkinAverageRgb(float[] skinAverageRgb) {
        this.skinAverageRgb = skinAverageRgb;

    }
}
