/*
 * Draws an incoming frame and then blends an eyelid image over it, warped onto one five-triangle
 * mesh per eye. Face landmarks reach onFacePointsChanged, which builds two scaled eye contours,
 * stores them through setPointSets and clears meshBuilt. The next draw then runs buildMeshes,
 * which pairs those contour points with the corners from setControlPoints and maps them through
 * PointMapper into meshValuesA and meshValuesB. The eyelid bitmap comes from a BitmapProvider and
 * is uploaded by a task queued with runOnDraw. Uniform changes are queued the same way, and draw
 * runs all queued tasks before it renders.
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
import app.makeup.FacePointAdjuster;
import makeup.EyelidSource;
import makeup.ThemeManager;
import app.geometry.MathUtils;
import app.geometry.PointMapper;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Shares the GL program from the base class across two passes per frame: first the plain frame,
 * then the eyelid overlay using the same texture uniform but a different sampler unit.
 */
public class EyelidFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {

    /**
     * Uniform locations, read once the program exists in onInit; they are meaningless before that.
     */
    private int mixCoefLocation;

    private String fragmentShader;
    private int originLocation;
    private int colorLocation;
    /**
     * Blend coefficient for the overlay pass, 0.5 until setMixStrength or onValueChanged replaces
     * it.
     */
    private float mixStrength = 0.5f;

    private float originFlag = 1.0f;
    private Context context;
    private float[] upperPointA;
    private float[] upperPointB;
    private float[] lowerPointA;
    private float[] lowerPointB;
    private float[] eyeCornerA;
    private float[] eyeCornerB;
    private float[] browPointA;
    private float[] browPointB;
    private float[] leftPoints;
    private float[] rightPoints;
    /**
     * Tint sent as colorRGBTexture during the overlay pass; setColor replaces the array reference
     * rather than copying it.
     */
    private float[] colorRgba = new float[]{0.9f, 0.1f, 0.2f, 1.0f}; // RGBA

    private float[] origin = {0,0};
    private float[] unitX = {1, 0};
    private float[] unitY = {0, 1};
    private float[] unitXY = {1, 1};
    /**
     * Interior texture-space points W, X and Y of the eyelid image; with the unit-square corners
     * they split the image into the five triangles of textureCoords.
     */
    private float[] pointW = {0.31777778f, 0.47833332f}; // 上
    private float[] pointX = {0.5088889f, 0.35f};
    private float[] pointY = {0.70111114f, 0.47833332f};
    float[]  outerPointA,outerPointB,outerPointC,innerPointA,innerPointB,innerPointC;
    /**
     * Counterparts of W, X and Y used only to build basePositions.
     */
    float[] midLeft ={0.29888886f, 0.47833332f};
    float[] midCenter ={0.4911111f, 0.35f};
    float[] midRight ={0.68222225f, 0.47833332f};
    /**
     * Five triangles over the eyelid texture, 15 vertices or 30 floats, in the same vertex order
     * as both meshes built in buildMeshes, so vertex i of a mesh samples texture point i. For mesh
     * A this sends corner (0,0) to browPointA, W to outerPointA, X to outerPointB, (1,0) to
     * eyeCornerA, Y to outerPointC, (0,1) to upperPointA and (1,1) to lowerPointA.
     */
    float[] textureCoords = {
            origin[0], origin[1],
            pointW[0], pointW[1],
            pointX[0], pointX[1],

            origin[0], origin[1],
            pointX[0], pointX[1],
            unitX[0],unitX[1],

            unitX[0],unitX[1],
            pointX[0], pointX[1],
            pointY[0],pointY[1],

            origin[0], origin[1],
            pointW[0], pointW[1],
            unitY[0],unitY[1],

            unitX[0],unitX[1],
            pointY[0],pointY[1],
            unitXY[0],unitXY[1],
    };
    /**
     * Mirrored in place by the constructor; in draw its length of 30 bounds the loop that copies
     * meshValuesB.
     */
    float[] basePositions = new float[]{
            origin[0], origin[1],
            midLeft[0], midLeft[1],
            midCenter[0], midCenter[1],

            origin[0], origin[1],
            midCenter[0], midCenter[1],
            unitX[0],unitX[1],

            unitX[0],unitX[1],
            midCenter[0], midCenter[1],
            midRight[0],midRight[1],

            origin[0], origin[1],
            midLeft[0], midLeft[1],
            unitY[0],unitY[1],

            unitX[0],unitX[1],
            midRight[0],midRight[1],
            unitXY[0],unitXY[1],
    };
    /**
     * Start as 30 zeros; buildMeshes replaces the offset arrays and maps into the value arrays,
     * and copyFilter can swap the value arrays in through setMeshes.
     */
    float[] meshOffsetsA = new float[30];
    float[] meshValuesA = new float[30];
    float[] meshOffsetsB = new float[30];
    float[] meshValuesB = new float[30];
    // 预处理
    private void buildMeshes() {
        // Built from the static bitmap size, so meshes built before BmpData is updated use the old
        // dimensions.
        PointMapper mapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);

        // Corners and contour points for the first eye, laid out vertex by vertex to match
        // textureCoords.
        meshOffsetsA = new float[]{
                browPointA[0], browPointA[1],
                outerPointA[0], outerPointA[1],
                outerPointB[0], outerPointB[1],

                browPointA[0], browPointA[1],
                outerPointB[0], outerPointB[1],
                eyeCornerA[0],eyeCornerA[1],

                eyeCornerA[0],eyeCornerA[1],
                outerPointB[0], outerPointB[1],
                outerPointC[0],outerPointC[1],

                browPointA[0], browPointA[1],
                outerPointA[0], outerPointA[1],
                upperPointA[0],upperPointA[1],

                eyeCornerA[0],eyeCornerA[1],
                outerPointC[0],outerPointC[1],
                lowerPointA[0], lowerPointA[1]};

        // The vertex shader passes positions through unchanged as clip coordinates, so these
        // mapped values are what lands on screen.
        mapper.mapPoints(meshOffsetsA, meshValuesA);
        // right

        meshOffsetsB = new float[]{
                eyeCornerB[0],eyeCornerB[1],
                innerPointA[0], innerPointA[1],
                innerPointB[0], innerPointB[1],

                eyeCornerB[0],eyeCornerB[1],
                innerPointB[0], innerPointB[1],
                browPointB[0],browPointB[1],

                browPointB[0],browPointB[1],
                innerPointB[0], innerPointB[1],
                innerPointC[0],innerPointC[1],

                eyeCornerB[0],eyeCornerB[1],
                innerPointA[0], innerPointA[1],
                lowerPointB[0],lowerPointB[1],

                browPointB[0],browPointB[1],
                innerPointC[0],innerPointC[1],
                upperPointB[0], upperPointB[1]};
        mapper.mapPoints(meshOffsetsB, meshValuesB);
    }

    /**
     * Lets copyFilter hand in already mapped meshes; the copy still rebuilds them on its first
     * draw because its meshBuilt starts false.
     */
    private void setMeshes(float[] meshValuesA, float[] meshValuesB) {
        this.meshValuesA = meshValuesA;
        this.meshValuesB = meshValuesB;
    }

    public EyelidFilter(String fragmentShader, Context context) {
        // Each position is read as 2 floats, so z is 0 and w is forced to 1; texture coordinates
        // pass through unchanged.
        super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n}",fragmentShader);
        this.fragmentShader = fragmentShader;
        this.context = context;
        // Same array as source and destination, so basePositions is transformed in place.
        MathUtils.mirrorPoints(basePositions, basePositions);
    }

    /**
     * Eyelid texture handle, -1 while none exists; the same AtomicInteger is handed to every
     * TextureUploadTask, and draw skips the overlay while it is -1.
     */
    private AtomicInteger textureId = new AtomicInteger(-1);
    private boolean meshBuilt = false;

    /**
     * A selected eyelid takes precedence over the selected theme's eyelid; null comes back when
     * neither is selected or the theme has no eyelid entry. Both sources are created anew on every
     * call.
     */
    private BitmapProvider createBitmapProvider() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                if (MakeupStatus.EyeLidStatus.sCurSelectEyelidPos != -1) {
                    EyelidSource apSource = new EyelidSource(context);
                    return apSource.getBitmap(MakeupStatus.EyeLidStatus.sCurSelectEyelidPos);
                }
                if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                    ThemeManager manager = new ThemeManager(context);
                    ThemeParam themeParam = manager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                    if (themeParam != null && themeParam.getEyelid() != null) {
                        return manager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyelid().getRes_name());
                    }
                }
                return null;
            }
        };
    }

    @Override
    public void draw(int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
        // This runs before the texture and init checks, so meshes are rebuilt even on frames that
        // draw only the base image.
        if (!meshBuilt) {
            meshBuilt = true;
            buildMeshes();
        }
        GLES20.glUseProgram(mGLProgId);
        // Applies queued uniform changes and texture uploads, so a provider set just now has its
        // texture by the time this.textureId is checked below.
        runPendingOnDrawTasks();

        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
        }

        if (!mIsInitialized) {
            return;
        }
        // Depth testing stays off for both passes and is switched back on at each exit after
        // initialization.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Base pass: mixCOEF and isOrigin at 1 with a black colour; the overlay pass resets these
        // to mixStrength, 0 and colorRgba.
        GLES20.glUniform1f(mixCoefLocation, 1.0f);
        GLES20.glUniform1f(originLocation, 1.0f);
        float[] colorRgba = new float[] {0, 0 , 0, 1.0f}; // RGBA
        GLES20.glUniform4fv(colorLocation, 1, colorRgba, 0);


        if (textureId != -1) {
            // binding Face texture
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }

        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
        }

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }

        // Base image is a 4-vertex strip built from the caller's buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // With no eyelid texture only the base image is drawn.
        if (this.textureId.get() == -1) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }
        // Factor GL_ONE for the source with one minus its alpha for the destination is
        // premultiplied-alpha compositing: transparent parts of the eyelid image leave the frame
        // unchanged.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUniform1f(mixCoefLocation, mixStrength);
        GLES20.glUniform1f(originLocation, 0.0f);
        GLES20.glUniform4fv(colorLocation, 1, this.colorRgba, 0);
        int textureNum = meshValuesA.length;
        // Copies both meshes so the y flip never alters the stored mesh values.
        float[] meshValuesA11 = new float[textureNum];
        // flip the y coordinates when the input texture is upside down
        if(textureBuffer.get(1)>0){
            for (int i = 0 ; i < textureCoords.length ; i++) {
                meshValuesA11[i] = meshValuesA[i];
            }
        }else{
            for (int i = 0 ; i < textureCoords.length ; i++) {
                if(i%2==1){
                    meshValuesA11[i] = -meshValuesA[i];
                }else{
                    meshValuesA11[i] = meshValuesA[i];
                }
            }

        }
        int textureNum11 = meshValuesB.length;
        float[] meshValuesB11 = new float[textureNum11];
        if(textureBuffer.get(1)>0){
            for (int i = 0 ; i < basePositions.length ; i++) {
                meshValuesB11[i] = meshValuesB[i];
            }
        }else{
            for (int i = 0 ; i < basePositions.length ; i++) {
                if(i%2==1){
                    meshValuesB11[i] = -meshValuesB[i];
                }else{
                    meshValuesB11[i] = meshValuesB[i];
                }
            }
        }
        // Unit 2 keeps the eyelid texture separate from the frame bound to unit 0 above, and the
        // sampler uniform is pointed at it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId.get());// eyelid texture
        GLES20.glUniform1i(mGLUniformTexture, 2);
        // glVertexAttribPointer reads client memory directly, so the data must sit in a direct
        // buffer in native byte order. A new buffer is allocated on every frame.
        ByteBuffer cc = ByteBuffer.allocateDirect(textureNum * Float.BYTES);
        cc.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer11 = cc.asFloatBuffer();
        vertexBuffer11.put(meshValuesA11);
        vertexBuffer11.position(0);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer11);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        ByteBuffer textureBuff = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBuff.order(ByteOrder.nativeOrder());
        FloatBuffer textureCoorBuffer = textureBuff.asFloatBuffer();
        textureCoorBuffer.put(textureCoords);
        textureCoorBuffer.position(0);

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoorBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        // 30 floats give 15 vertices, which makes five separate triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, textureNum / 2);

        // second eye mesh
        ByteBuffer cc11 = ByteBuffer.allocateDirect(textureNum11 * Float.BYTES);
        cc11.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer12 = cc11.asFloatBuffer();
        vertexBuffer12.put(meshValuesB11);
        vertexBuffer12.position(0);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer12);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        ByteBuffer textureBuff11 = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBuff11.order(ByteOrder.nativeOrder());
        FloatBuffer textureCoorBuffer11 = textureBuff11.asFloatBuffer();
        textureCoorBuffer11.put(textureCoords);
        textureCoorBuffer11.position(0);

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoorBuffer11);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, textureNum11 / 2);

        // Restores the state changed by the overlay pass so later filters start with blending off
        // and depth testing on.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    /**
     * The uniform is written through runOnDraw, so the new colour reaches the shader only on the
     * next draw.
     */
    public void setColor(float[] colorRgba) {
        this.colorRgba = colorRgba;
        updateColor();
    }

    /**
     * 8个边界点
     */
    public void setControlPoints(float[] upperPointA, float[] upperPointB,
                                 float[] lowerPointA, float[] lowerPointB,
                                 float[] eyeCornerA, float[] eyeCornerB,
                                 float[] browPointA, float[] browPointB) {
        // Only the references are stored; meshes rebuilt later read whatever these arrays hold at
        // that time.
        this.upperPointA = upperPointA;
        this.upperPointB = upperPointB;
        this.lowerPointA = lowerPointA;
        this.lowerPointB = lowerPointB;
        this.eyeCornerA = eyeCornerA;
        this.eyeCornerB = eyeCornerB;
        this.browPointA = browPointA;
        this.browPointB = browPointB;

    }

    /**
     * Takes pairs 0, 4 and 8 (floats 0–1, 8–9 and 16–17) of each array, so each array needs at
     * least 18 floats. The meshes are not rebuilt here; onFacePointsChanged clears meshBuilt for
     * that.
     */
    public void setPointSets(float[] leftPoints, float[] rightPoints){
        this.leftPoints = leftPoints;
        this.rightPoints = rightPoints;
        this.outerPointA = new float[]{ this.leftPoints[0], this.leftPoints[1]};
        this.outerPointB = new float[]{this.leftPoints[8], this.leftPoints[9]};
        this.outerPointC = new float[]{this.leftPoints[16], this.leftPoints[17]};
        this.innerPointA= new float[]{this.rightPoints[0], this.rightPoints[1]};
        this.innerPointB = new float[]{this.rightPoints[8], this.rightPoints[9]};
        this.innerPointC = new float[]{this.rightPoints[16], this.rightPoints[17]};

    }


    /**
     * Queued through setFloat, so it takes effect on a later draw; during rendering draw sets
     * mixCOEF itself from this field.
     */
    public void setMixStrength(float strength) {
        this.mixStrength = strength;
        updateMixCoef();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 makes any later draw skip the overlay instead of binding a deleted
        // texture.
        if (this.textureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId.get()}, 0);
            this.textureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are looked up only after super.onInit has created the program; the update
        // calls that follow queue the initial values for the first draw.
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        originLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        updateColor();
        updateMixCoef();
        updateOrigin();
        // The texture upload is queued here, so a filter that is never initialized never loads its
        // eyelid bitmap.
        setBitmapProvider(createBitmapProvider());
    }

    private void updateColor() {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // colorRgba is read when the task runs, so the array current at that draw is sent,
                // not the one from when the task was queued.
                GLES20.glUniform4fv(colorLocation, 1, colorRgba, 0);

            }
        });
    }


    private void updateOrigin() {
        setFloat(originLocation, this.originFlag);
    }

    private void updateMixCoef() {
        setFloat(mixCoefLocation, mixStrength);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Maps this filter's current offset arrays into fresh 30-float arrays for the copy. The
        // control-point and point-set arrays themselves are shared by reference with the copy.
        PointMapper mapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelidFilter filter = new EyelidFilter(fragmentShader, context);
        filter.setControlPoints(upperPointA, upperPointB, lowerPointA, lowerPointB, eyeCornerA, eyeCornerB, browPointA, browPointB);
        filter.setPointSets(leftPoints,rightPoints);
        float[] valA = new float[30];
        float[] valB = new float[30];
        mapper.mapPoints(meshOffsetsA, valA);
        mapper.mapPoints(meshOffsetsB, valB);
        filter.setMeshes(valA, valB);
        filter.setMixStrength(this.mixStrength);
        filter.setColor(this.colorRgba);
        // The copy gets its own provider and therefore its own upload into its own textureId.
        filter.setBitmapProvider(createBitmapProvider());
        return filter;
    }

    @Override
    public void onOutputSizeChanged(int w,int h) {
        super.onOutputSizeChanged(w, h);
    }

    @Override
    public void onFacePointsChanged(FacePoints points, int count) {
        // FacePointAdjuster.fixMouthPoints is run on the points before any of them are read.
        FacePointAdjuster adjuster = new FacePointAdjuster();
        adjuster.fixMouthPoints(points, count);

        // Each contour point is moved relative to point 104 for the first eye and point 105 for
        // the second. Most are scaled by 0.98, but the first entry of the left set and the fifth
        // of the right set are scaled by 0.98 × 1.3 = 1.274. For example, point 52 at (110, 50)
        // with point 104 at (100, 50) gives (112.74, 50), while point 53 at the same place would
        // give (109.8, 50).
        float factor = 0.98f;
        // eye contour points scaled towards the eye center
        float[] eyeLeftPoints = {

                (points.getPoint(52)[0] - points.getPoint(104)[0]) * factor * 1.3f + points.getPoint(104)[0], (points.getPoint(52)[1] - points.getPoint(104)[1]) * factor * 1.3f + points.getPoint(104)[1],
                (points.getPoint(53)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(53)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(72)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(72)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(54)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(54)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(55)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(55)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(56)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(56)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(73)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(73)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1],
                (points.getPoint(57)[0] - points.getPoint(104)[0]) * factor + points.getPoint(104)[0], (points.getPoint(57)[1] - points.getPoint(104)[1]) * factor + points.getPoint(104)[1]};

        // Eight points, 16 floats, in the same layout as the left set.
        float[] eyeRightPoints = {


                (points.getPoint(58)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(58)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(59)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(59)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(75)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(75)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(60)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(60)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(61)[0] - points.getPoint(105)[0]) * factor * 1.3f + points.getPoint(105)[0], (points.getPoint(61)[1] - points.getPoint(105)[1]) * factor * 1.3f + points.getPoint(105)[1],
                (points.getPoint(62)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(62)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(76)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(76)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1],
                (points.getPoint(63)[0] - points.getPoint(105)[0]) * factor + points.getPoint(105)[0], (points.getPoint(63)[1] - points.getPoint(105)[1]) * factor + points.getPoint(105)[1]};
        // Passes the arrays returned by MathUtils.withMidpoints, from which setPointSets reads
        // float pairs 0, 4 and 8.
        setPointSets(MathUtils.withMidpoints(eyeLeftPoints), MathUtils.withMidpoints(eyeRightPoints));
        // The next draw rebuilds the meshes from the point sets just set.
        meshBuilt = false;

    }

    @Override
    public void onValueChanged(float val) {
        // The value is used directly as the blend strength, with no clamping here.
        setMixStrength(val);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        // Runs on the next draw, reusing the shared textureId holder so draw sees the uploaded
        // handle.
        runOnDraw(new TextureUploadTask(textureId, bitmapProvider, true));
    }
}
