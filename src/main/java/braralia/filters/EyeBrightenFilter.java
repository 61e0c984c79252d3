/*
 * Renders the selected eyeshadow bitmap over both eyes of a face image with OpenGL ES 2.0.
 * onFacePointsChanged receives face landmarks, pulls each eye's points 4% toward a centre point,
 * and stores them as 16 points per eye. buildWarpMeshes then combines those points with 20 anchor
 * points from setFacePointArrays into two 120-vertex triangle meshes. Each draw first renders the
 * input texture as a full-screen quad with the base program. It then blends the two meshes on top
 * with a second program that samples a fixed unit-square template mesh and the shadow texture. The
 * shadow texture id lives in one AtomicInteger shared by the queued upload task, draw and
 * onDestroy, and draw skips the mesh pass while that id is -1.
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
import makeup.EyeshadowSource;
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
 * Callers must set all 20 anchor arrays with setFacePointArrays before the first draw. They must
 * also supply the eye points through onFacePointsChanged or setEyeSourcePoints, because
 * buildWarpMeshes dereferences every one of these arrays. onInit must run before draw so that
 * programId and its attribute locations exist. Every draw step after the base program's
 * glUseProgram is gated on the base class's mIsInitialized flag.
 */
public class EyeBrightenFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {
    /**
     * These are attribute and sampler locations in the mesh program (programId), looked up once in
     * onInit. The full-quad pass uses the base class's mGLAttribPosition,
     * mGLAttribTextureCoordinate and mGLUniformTexture instead.
     */
    private int positionAttribLocation;
    private int textureCoordAttribLocation;
    private int textureCoord2AttribLocation;
    private int inputImageTextureLocation;
    private int inputImageTexture2Location;
    /**
     * These uniform locations belong to programId and are fetched again by initUniformLocations on
     * every draw. singleStepOffsetLocation is assigned only there, so it keeps the int default 0
     * until the first draw has run.
     */
    private int mixCoefLocation;
    private int isOriginLocation;
    private int colorTextureLocation;
    private int singleStepOffsetLocation;
    private int browPickColorLocation;
    /**
     * The GLSL sources are read from raw resources in the constructor, which needs only the
     * Context. onInit compiles them into programId once a GL context is current.
     */
    private String vertexShaderSource;
    private String fragmentShaderSource;
    /**
     * This RGBA value is uploaded to the colorRGBTexture uniform for both mesh draws.
     * setShadowColor replaces the array reference, and copyFilter hands this same array to the
     * copy.
     */
    private float[] shadowColor = {0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * This value is uploaded as mixCOEF for the mesh pass. onValueChanged overwrites it with
     * whatever float the listener delivers, without clamping.
     */
    private float mixCoefficient = 0.6f;
    private float intensity = 1.0f;
    /**
     * draw uploads this with glUniform3fv, so it must hold at least three floats by the time draw
     * reaches the mesh pass. It has no initial value and only setPickColor assigns it.
     */
    private float[] pickColor;
    /**
     * false means the meshes are out of date. draw then calls buildWarpMeshes and sets the flag to
     * true. onFacePointsChanged sets it back to false after storing new points, so the next draw
     * rebuilds both meshes.
     */
    private boolean needsWarpInit;
    /**
     * This is the handle of the mesh program, -1 until onInit loads it. The base program is a
     * separate object owned by the superclass.
     */
    private int programId;
    /**
     * This holds the shadow texture id, with -1 meaning there is none. The TextureUploadTask
     * queued by loadShadowBitmap receives this same object. draw skips the mesh pass while it
     * reads -1, and onDestroy deletes the texture and stores -1 again.
     */
    private AtomicInteger shadowTextureId;
    private Context context;

    /**
     * These anchors are two-float points stored by setFacePointArrays. buildWarpMeshes puts ten of
     * them on the outer frame of the first mesh and the other ten on the frame of the second. In
     * each mesh an anchor takes the place of a template point on the unit square's y = 0 or y = 1
     * edge.
     */
    private float[] eyeAnchorLeftBrow;
    private float[] eyeAnchorLeftLid;
    private float[] eyeAnchorLeftCorner;
    private float[] eyeAnchorRightBrow;
    private float[] eyeAnchorRightLid;
    private float[] eyeAnchorRightTop;
    private float[] eyeAnchorRightInner;
    private float[] eyeAnchorRightOuter;
    private float[] eyeAnchorRightCenter;
    private float[] eyeAnchorRightLower;
    private float[] eyeAnchorRightBottom;
    private float[] eyeAnchorRightTail;
    private float[] eyeAnchorRightHead;
    private float[] eyeAnchorRightMid;
    private float[] eyeAnchorRightSide;
    private float[] eyeAnchorRightEdge;
    private float[] eyeAnchorRightCorner;
    /**
     * These three anchors appear only in the second mesh. There they fill the template's top-edge
     * slots at x = 0.75 (eyeLeftRegion), 0.5 (eyeRightRegion) and 0.25 (browRegion).
     */
    private float[] eyeLeftRegion;
    private float[] eyeRightRegion;
    private float[] browRegion;
    /**
     * These are the arrays last passed to setEyeSourcePoints, kept so copyFilter can hand them on.
     * The per-point fields below are fresh copies of their entries, so later writes into these
     * arrays do not move the points until setEyeSourcePoints runs again.
     */
    private float[] leftEyeSourcePoints;
    private float[] rightEyeSourcePoints;
    // Left eye landmarks
    float[] leftEyeLandmark0;
    /**
     * Together with leftEyeLandmark0, these fields hold left-eye points k = 0 to 15. Each is a new
     * two-float array that setEyeSourcePoints fills from leftEyeSourcePoints[2k] and [2k + 1].
     */
    float[] leftEyeLandmark1;
    float[] leftEyeLandmark2;
    float[] leftEyeLandmark3;
    float[] leftEyeLandmark4;
    float[] leftEyeLandmark5;
    float[] leftEyeLandmark6;
    float[] leftEyeLandmark7;
    float[] leftEyeLandmark8;
    float[] leftEyeLandmark9;
    float[] leftEyeLandmark10;
    float[] leftEyeLandmark11;
    float[] leftEyeLandmark12;
    float[] leftEyeLandmark13;
    float[] leftEyeLandmark14;
    float[] leftEyeLandmark15;
    // Right eye landmarks
    float[] rightEyeLandmark0;
    /**
     * These hold right-eye points 1 to 3. Points 4 to 8 of the same array go to eyeLidMeshA,
     * eyeLidMeshB, warpedLeftCoordsA, warpedLeftCoordsB and warpedRightCoordsA, and points 9 to 15
     * go to rightEyeLandmark9 to 15.
     */
    float[] rightEyeLandmark1;
    float[] rightEyeLandmark2;
    float[] rightEyeLandmark3;
    /**
     * These two fields hold right-eye points 4 and 5. In the second mesh they stand where
     * lowerLidMeshCoords has lowerLidTemplate12 and lowerLidTemplate13.
     */
    float[] eyeLidMeshA;
    float[] eyeLidMeshB;
    /**
     * These three fields hold right-eye points 6, 7 and 8. In the second mesh they stand where
     * lowerLidMeshCoords has lowerLidTemplate14, 15 and 16.
     */
    float[] warpedLeftCoordsA;
    float[] warpedLeftCoordsB;
    float[] warpedRightCoordsA;
    float[] rightEyeLandmark9;
    float[] rightEyeLandmark10;
    float[] rightEyeLandmark11;
    float[] rightEyeLandmark12;
    float[] rightEyeLandmark13;
    float[] rightEyeLandmark14;
    float[] rightEyeLandmark15;
    // Texture coordinates for mesh
    float[] texBottomLeft = {0.0f, 0.0f};      // (0,0) - y=0
    /**
     * With texBottomLeft, these ten points lie on the unit square's y = 0 and y = 1 edges at x =
     * 0, 0.25, 0.5, 0.75 and 1. Both template meshes use them as the outer frame around the eye
     * ring. buildWarpMeshes puts an anchor point at each of their positions in the eye meshes.
     */
    float[] texBottomRight = {1.0f, 0.0f};     // (1,0) - y=0
    float[] texBottom75 = {0.75f, 0.0f};       // (0.75,0) - y=0
    float[] texBottomHalf = {0.5f, 0.0f};      // (0.5,0) - y=0
    float[] texBottom25 = {0.25f, 0.0f};       // (0.25,0) - y=0
    float[] texTopLeft = {0.0f, 1.0f};         // (0,1) - y=1
    float[] texTopRight = {1.0f, 1.0f};        // (1,1) - y=1
    float[] texTop75 = {0.75f, 1.0f};          // (0.75,1) - y=1
    float[] texTopHalf = {0.5f, 1.0f};         // (0.5,1) - y=1
    float[] texTop25 = {0.25f, 1.0f};          // (0.25,1) - y=1
    // Contour template points of the first mesh
    float[] upperLidTemplate1 = {0.31777778f, 0.47833332f};
    /**
     * With upperLidTemplate1, templates 1 to 9 form the top of a closed 16-point ring. x rises
     * from 0.3178 to 0.7011, while y falls from 0.4783 to 0.35 at template 5 and climbs back to
     * 0.4783.
     */
    float[] upperLidTemplate2 = {0.35147223f, 0.43413544f};
    float[] upperLidTemplate3 = {0.40666667f, 0.395f};
    float[] upperLidTemplate4 = {0.45677775f, 0.36139584f};
    float[] upperLidTemplate5 = {0.5088889f, 0.35f};
    float[] upperLidTemplate6 = {0.5631597f, 0.36f};
    float[] upperLidTemplate7 = {0.6155556f, 0.38666666f};
    float[] upperLidTemplate8 = {0.6691458f, 0.43413544f};
    float[] upperLidTemplate9 = {0.70111114f, 0.47833332f};
    /**
     * lowerLidTemplate1 to 7 close the ring along the bottom, running from right to left. y peaks
     * at 0.6017 at lowerLidTemplate4. Each of these points shares its x with an upper template;
     * for example, 0.6691458 also belongs to upperLidTemplate8.
     */
    float[] lowerLidTemplate1 = {0.6691458f, 0.52336454f};
    float[] lowerLidTemplate2 = {0.6155556f, 0.56333333f};
    float[] lowerLidTemplate3 = {0.5631597f, 0.5894375f};
    float[] lowerLidTemplate4 = {0.5088889f, 0.6016667f};
    float[] lowerLidTemplate5 = {0.45677775f, 0.5894375f};
    float[] lowerLidTemplate6 = {0.40666667f, 0.56333333f};
    float[] lowerLidTemplate7 = {0.35147223f, 0.52336454f};
    // Contour template points of the second mesh
    float[] lowerLidTemplate8 = {0.29888886f, 0.47833332f};
    /**
     * With lowerLidTemplate8, templates 8 to 23 are the first ring reflected about x = 0.5 and
     * listed in reverse order, so template 8 + k mirrors ring point 9 - k. For example,
     * lowerLidTemplate8 x 0.29888886 plus upperLidTemplate9 x 0.70111114 gives 1.0, with the same
     * y of 0.47833332.
     */
    float[] lowerLidTemplate9 = {0.33085418f, 0.43413544f};
    float[] lowerLidTemplate10 = {0.38444442f, 0.38666666f};
    float[] lowerLidTemplate11 = {0.4368403f, 0.36f};
    float[] lowerLidTemplate12 = {0.4911111f, 0.35f};
    float[] lowerLidTemplate13 = {0.54322225f, 0.36139584f};
    float[] lowerLidTemplate14 = {0.59333336f, 0.395f};
    float[] lowerLidTemplate15 = {0.64852774f, 0.43413544f};
    float[] lowerLidTemplate16 = {0.68222225f, 0.47833332f};
    float[] lowerLidTemplate17 = {0.64852774f, 0.52336454f};
    float[] lowerLidTemplate18 = {0.59333336f, 0.56333333f};
    float[] lowerLidTemplate19 = {0.54322225f, 0.5894375f};
    float[] lowerLidTemplate20 = {0.4911111f, 0.6016667f};
    float[] lowerLidTemplate21 = {0.4368403f, 0.5894375f};
    float[] lowerLidTemplate22 = {0.38444442f, 0.56333333f};
    float[] lowerLidTemplate23 = {0.33085418f, 0.52336454f};
    // Triangle mesh over the first template contour
    float[] upperLidMeshCoords = new float[]{texBottomLeft[0], texBottomLeft[1], upperLidTemplate1[0], upperLidTemplate1[1], texTopLeft[0], texTopLeft[1], texBottomLeft[0], texBottomLeft[1], upperLidTemplate1[0], upperLidTemplate1[1], upperLidTemplate2[0], upperLidTemplate2[1], texBottomLeft[0], texBottomLeft[1], upperLidTemplate2[0], upperLidTemplate2[1], texBottom25[0], texBottom25[1], upperLidTemplate2[0], upperLidTemplate2[1], upperLidTemplate3[0], upperLidTemplate3[1], texBottom25[0], texBottom25[1], texBottom25[0], texBottom25[1], upperLidTemplate3[0], upperLidTemplate3[1], upperLidTemplate4[0], upperLidTemplate4[1], texBottom25[0], texBottom25[1], texBottomHalf[0], texBottomHalf[1], upperLidTemplate4[0], upperLidTemplate4[1], upperLidTemplate4[0], upperLidTemplate4[1], upperLidTemplate5[0], upperLidTemplate5[1], texBottomHalf[0], texBottomHalf[1], upperLidTemplate5[0], upperLidTemplate5[1], upperLidTemplate6[0], upperLidTemplate6[1], texBottomHalf[0], texBottomHalf[1], texBottomHalf[0], texBottomHalf[1], upperLidTemplate6[0], upperLidTemplate6[1], texBottom75[0], texBottom75[1], upperLidTemplate6[0], upperLidTemplate6[1], upperLidTemplate7[0], upperLidTemplate7[1], texBottom75[0], texBottom75[1], upperLidTemplate7[0], upperLidTemplate7[1], upperLidTemplate8[0], upperLidTemplate8[1], texBottom75[0], texBottom75[1], texBottom75[0], texBottom75[1], upperLidTemplate8[0], upperLidTemplate8[1], texBottomRight[0], texBottomRight[1], upperLidTemplate8[0], upperLidTemplate8[1], upperLidTemplate9[0], upperLidTemplate9[1], texBottomRight[0], texBottomRight[1], texBottomRight[0], texBottomRight[1], upperLidTemplate9[0], upperLidTemplate9[1], texTopRight[0], texTopRight[1], upperLidTemplate9[0], upperLidTemplate9[1], texTopRight[0], texTopRight[1], lowerLidTemplate1[0], lowerLidTemplate1[1], lowerLidTemplate1[0], lowerLidTemplate1[1], texTopRight[0], texTopRight[1], texTop75[0], texTop75[1], lowerLidTemplate1[0], lowerLidTemplate1[1], texTop75[0], texTop75[1], lowerLidTemplate2[0], lowerLidTemplate2[1], lowerLidTemplate2[0], lowerLidTemplate2[1], texTop75[0], texTop75[1], lowerLidTemplate3[0], lowerLidTemplate3[1], lowerLidTemplate3[0], lowerLidTemplate3[1], texTop75[0], texTop75[1], texTopHalf[0], texTopHalf[1], texTopHalf[0], texTopHalf[1], lowerLidTemplate3[0], lowerLidTemplate3[1], lowerLidTemplate4[0], lowerLidTemplate4[1], lowerLidTemplate4[0], lowerLidTemplate4[1], texTopHalf[0], texTopHalf[1], lowerLidTemplate5[0], lowerLidTemplate5[1], lowerLidTemplate5[0], lowerLidTemplate5[1], texTopHalf[0], texTopHalf[1], texTop25[0], texTop25[1], texTop25[0], texTop25[1], lowerLidTemplate6[0], lowerLidTemplate6[1], lowerLidTemplate5[0], lowerLidTemplate5[1], texTop25[0], texTop25[1], lowerLidTemplate6[0], lowerLidTemplate6[1], lowerLidTemplate7[0], lowerLidTemplate7[1], texTopLeft[0], texTopLeft[1], texTop25[0], texTop25[1], lowerLidTemplate7[0], lowerLidTemplate7[1], texTopLeft[0], texTopLeft[1], lowerLidTemplate7[0], lowerLidTemplate7[1], upperLidTemplate1[0], upperLidTemplate1[1], upperLidTemplate1[0], upperLidTemplate1[1], lowerLidTemplate7[0], lowerLidTemplate7[1], upperLidTemplate2[0], upperLidTemplate2[1], upperLidTemplate2[0], upperLidTemplate2[1], lowerLidTemplate7[0], lowerLidTemplate7[1], lowerLidTemplate6[0], lowerLidTemplate6[1], upperLidTemplate2[0], upperLidTemplate2[1], lowerLidTemplate6[0], lowerLidTemplate6[1], upperLidTemplate3[0], upperLidTemplate3[1], upperLidTemplate3[0], upperLidTemplate3[1], lowerLidTemplate6[0], lowerLidTemplate6[1], lowerLidTemplate5[0], lowerLidTemplate5[1], upperLidTemplate3[0], upperLidTemplate3[1], lowerLidTemplate5[0], lowerLidTemplate5[1], upperLidTemplate4[0], upperLidTemplate4[1], upperLidTemplate4[0], upperLidTemplate4[1], lowerLidTemplate5[0], lowerLidTemplate5[1], lowerLidTemplate4[0], lowerLidTemplate4[1], upperLidTemplate4[0], upperLidTemplate4[1], lowerLidTemplate4[0], lowerLidTemplate4[1], upperLidTemplate5[0], upperLidTemplate5[1], upperLidTemplate5[0], upperLidTemplate5[1], lowerLidTemplate4[0], lowerLidTemplate4[1], lowerLidTemplate3[0], lowerLidTemplate3[1], upperLidTemplate5[0], upperLidTemplate5[1], lowerLidTemplate3[0], lowerLidTemplate3[1], upperLidTemplate6[0], upperLidTemplate6[1], upperLidTemplate6[0], upperLidTemplate6[1], lowerLidTemplate3[0], lowerLidTemplate3[1], lowerLidTemplate2[0], lowerLidTemplate2[1], upperLidTemplate6[0], upperLidTemplate6[1], lowerLidTemplate2[0], lowerLidTemplate2[1], upperLidTemplate7[0], upperLidTemplate7[1], upperLidTemplate7[0], upperLidTemplate7[1], lowerLidTemplate2[0], lowerLidTemplate2[1], lowerLidTemplate1[0], lowerLidTemplate1[1], upperLidTemplate7[0], upperLidTemplate7[1], lowerLidTemplate1[0], lowerLidTemplate1[1], upperLidTemplate8[0], upperLidTemplate8[1], upperLidTemplate8[0], upperLidTemplate8[1], lowerLidTemplate1[0], lowerLidTemplate1[1], upperLidTemplate9[0], upperLidTemplate9[1]};
    // Triangle mesh over the second template contour
    float[] lowerLidMeshCoords = new float[]{texBottomLeft[0], texBottomLeft[1], lowerLidTemplate8[0], lowerLidTemplate8[1], texTopLeft[0], texTopLeft[1], texBottomLeft[0], texBottomLeft[1], lowerLidTemplate8[0], lowerLidTemplate8[1], lowerLidTemplate9[0], lowerLidTemplate9[1], texBottomLeft[0], texBottomLeft[1], lowerLidTemplate9[0], lowerLidTemplate9[1], texBottom25[0], texBottom25[1], lowerLidTemplate9[0], lowerLidTemplate9[1], lowerLidTemplate10[0], lowerLidTemplate10[1], texBottom25[0], texBottom25[1], texBottom25[0], texBottom25[1], lowerLidTemplate10[0], lowerLidTemplate10[1], lowerLidTemplate11[0], lowerLidTemplate11[1], texBottom25[0], texBottom25[1], texBottomHalf[0], texBottomHalf[1], lowerLidTemplate11[0], lowerLidTemplate11[1], lowerLidTemplate11[0], lowerLidTemplate11[1], lowerLidTemplate12[0], lowerLidTemplate12[1], texBottomHalf[0], texBottomHalf[1], lowerLidTemplate12[0], lowerLidTemplate12[1], lowerLidTemplate13[0], lowerLidTemplate13[1], texBottomHalf[0], texBottomHalf[1], texBottomHalf[0], texBottomHalf[1], lowerLidTemplate13[0], lowerLidTemplate13[1], texBottom75[0], texBottom75[1], lowerLidTemplate13[0], lowerLidTemplate13[1], lowerLidTemplate14[0], lowerLidTemplate14[1], texBottom75[0], texBottom75[1], lowerLidTemplate14[0], lowerLidTemplate14[1], lowerLidTemplate15[0], lowerLidTemplate15[1], texBottom75[0], texBottom75[1], texBottom75[0], texBottom75[1], lowerLidTemplate15[0], lowerLidTemplate15[1], texBottomRight[0], texBottomRight[1], lowerLidTemplate15[0], lowerLidTemplate15[1], lowerLidTemplate16[0], lowerLidTemplate16[1], texBottomRight[0], texBottomRight[1], texBottomRight[0], texBottomRight[1], lowerLidTemplate16[0], lowerLidTemplate16[1], texTopRight[0], texTopRight[1], lowerLidTemplate16[0], lowerLidTemplate16[1], texTopRight[0], texTopRight[1], lowerLidTemplate17[0], lowerLidTemplate17[1], lowerLidTemplate17[0], lowerLidTemplate17[1], texTopRight[0], texTopRight[1], texTop75[0], texTop75[1], lowerLidTemplate17[0], lowerLidTemplate17[1], texTop75[0], texTop75[1], lowerLidTemplate18[0], lowerLidTemplate18[1], lowerLidTemplate18[0], lowerLidTemplate18[1], texTop75[0], texTop75[1], lowerLidTemplate19[0], lowerLidTemplate19[1], lowerLidTemplate19[0], lowerLidTemplate19[1], texTop75[0], texTop75[1], texTopHalf[0], texTopHalf[1], texTopHalf[0], texTopHalf[1], lowerLidTemplate19[0], lowerLidTemplate19[1], lowerLidTemplate20[0], lowerLidTemplate20[1], lowerLidTemplate20[0], lowerLidTemplate20[1], texTopHalf[0], texTopHalf[1], lowerLidTemplate21[0], lowerLidTemplate21[1], lowerLidTemplate21[0], lowerLidTemplate21[1], texTopHalf[0], texTopHalf[1], texTop25[0], texTop25[1], texTop25[0], texTop25[1], lowerLidTemplate22[0], lowerLidTemplate22[1], lowerLidTemplate21[0], lowerLidTemplate21[1], texTop25[0], texTop25[1], lowerLidTemplate22[0], lowerLidTemplate22[1], lowerLidTemplate23[0], lowerLidTemplate23[1], texTopLeft[0], texTopLeft[1], texTop25[0], texTop25[1], lowerLidTemplate23[0], lowerLidTemplate23[1], texTopLeft[0], texTopLeft[1], lowerLidTemplate23[0], lowerLidTemplate23[1], lowerLidTemplate8[0], lowerLidTemplate8[1], lowerLidTemplate8[0], lowerLidTemplate8[1], lowerLidTemplate23[0], lowerLidTemplate23[1], lowerLidTemplate9[0], lowerLidTemplate9[1], lowerLidTemplate9[0], lowerLidTemplate9[1], lowerLidTemplate23[0], lowerLidTemplate23[1], lowerLidTemplate22[0], lowerLidTemplate22[1], lowerLidTemplate9[0], lowerLidTemplate9[1], lowerLidTemplate22[0], lowerLidTemplate22[1], lowerLidTemplate10[0], lowerLidTemplate10[1], lowerLidTemplate10[0], lowerLidTemplate10[1], lowerLidTemplate22[0], lowerLidTemplate22[1], lowerLidTemplate21[0], lowerLidTemplate21[1], lowerLidTemplate10[0], lowerLidTemplate10[1], lowerLidTemplate21[0], lowerLidTemplate21[1], lowerLidTemplate11[0], lowerLidTemplate11[1], lowerLidTemplate11[0], lowerLidTemplate11[1], lowerLidTemplate21[0], lowerLidTemplate21[1], lowerLidTemplate20[0], lowerLidTemplate20[1], lowerLidTemplate11[0], lowerLidTemplate11[1], lowerLidTemplate20[0], lowerLidTemplate20[1], lowerLidTemplate12[0], lowerLidTemplate12[1], lowerLidTemplate12[0], lowerLidTemplate12[1], lowerLidTemplate20[0], lowerLidTemplate20[1], lowerLidTemplate19[0], lowerLidTemplate19[1], lowerLidTemplate12[0], lowerLidTemplate12[1], lowerLidTemplate19[0], lowerLidTemplate19[1], lowerLidTemplate13[0], lowerLidTemplate13[1], lowerLidTemplate13[0], lowerLidTemplate13[1], lowerLidTemplate19[0], lowerLidTemplate19[1], lowerLidTemplate18[0], lowerLidTemplate18[1], lowerLidTemplate13[0], lowerLidTemplate13[1], lowerLidTemplate18[0], lowerLidTemplate18[1], lowerLidTemplate14[0], lowerLidTemplate14[1], lowerLidTemplate14[0], lowerLidTemplate14[1], lowerLidTemplate18[0], lowerLidTemplate18[1], lowerLidTemplate17[0], lowerLidTemplate17[1], lowerLidTemplate14[0], lowerLidTemplate14[1], lowerLidTemplate17[0], lowerLidTemplate17[1], lowerLidTemplate15[0], lowerLidTemplate15[1], lowerLidTemplate15[0], lowerLidTemplate15[1], lowerLidTemplate17[0], lowerLidTemplate17[1], lowerLidTemplate16[0], lowerLidTemplate16[1]};
    // Warped mesh coordinates (240 floats = 120 vertices)
    float[] warpedLeftCoordsC = new float[240];
    /**
     * warpedLeftCoordsC holds the first mesh in landmark coordinates and warpedLeftCoordsD holds
     * its PointMapper result. warpedRightCoordsC and warpedRightCoordsB are the same pair for the
     * second mesh. draw uses the C arrays as inputTextureCoordinate and the mapped arrays as
     * positions, so each must stay at 240 floats, one pair per template vertex.
     */
    float[] warpedLeftCoordsD = new float[240];
    float[] warpedRightCoordsC = new float[240];
    float[] warpedRightCoordsB = new float[240];

    /**
     * The superclass receives a pass-through shader pair: the vertex shader copies position and
     * texture coordinate, and the fragment shader samples inputImageTexture. draw's full-quad pass
     * uses this pair. The mesh program's sources are only read as text here and are not compiled
     * until onInit.
     */
    public EyeBrightenFilter(Context context) {
        super("attribute vec4 position;" + "attribute vec4 inputTextureCoordinate;\n" + " varying vec2 textureCoordinate;\n" + " void main()\n" + "{" + "    gl_Position = vec4(position.xyz, 1.0);" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}", "varying highp vec2 textureCoordinate;\n" + " \n" + "uniform sampler2D inputImageTexture;\n" + " \n" + "void main()\n" + "{\n" + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}");
        this.programId = -1;
        this.shadowTextureId = new AtomicInteger(-1);
        this.needsWarpInit = false;
        this.context = context;
        this.vertexShaderSource = TextFileReader.readRawResource(this.context, R.raw.change_eyeshadow_vertex);
        this.fragmentShaderSource = TextFileReader.readRawResource(this.context, R.raw.eyeshadownew_fragment_shader);
        // lowerLidMeshCoords is passed as both source and destination of MathUtils.mirrorPoints.
        // Whatever that call writes therefore replaces the template that the second mesh pass
        // reads. It runs once per instance, including the fresh instance that copyFilter creates.
        MathUtils.mirrorPoints(this.lowerLidMeshCoords, this.lowerLidMeshCoords);
    }

    /**
     * Both eye meshes are built vertex by vertex. Vertex k of the first mesh corresponds to vertex
     * k of upperLidMeshCoords, and vertex k of the second to vertex k of lowerLidMeshCoords. The
     * 16 eye points take the template's ring slots and ten anchors take its edge slots. The first
     * 78 vertices (26 triangles) fill the band between ring and anchors, and the last 42 (14
     * triangles) cover the inside of the ring.
     */
    private void buildWarpMeshes() {
        // The mapper takes the bitmap size from BmpData's static fields as they are at rebuild
        // time. A later size change only reaches the meshes on the next rebuild.
        PointMapper mapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        float[] eyeMeshCoords = new float[240];
        // The first three vertices are eyeAnchorRightCorner, leftEyeLandmark0 and
        // eyeAnchorRightOuter, matching texBottomLeft (0,0), upperLidTemplate1 and texTopLeft
        // (0,1). On the y = 0 edge, eyeAnchorRightInner, eyeAnchorRightTop, eyeAnchorRightLid and
        // eyeAnchorLeftLid stand for x = 0.25, 0.5, 0.75 and 1. On the y = 1 edge,
        // eyeAnchorLeftBrow, eyeAnchorRightCenter, eyeAnchorRightLower and eyeAnchorRightBottom
        // stand for x = 1, 0.75, 0.5 and 0.25.
        eyeMeshCoords[0] = this.eyeAnchorRightCorner[0];
        eyeMeshCoords[1] = this.eyeAnchorRightCorner[1];
        eyeMeshCoords[2] = this.leftEyeLandmark0[0];
        eyeMeshCoords[3] = this.leftEyeLandmark0[1];
        eyeMeshCoords[4] = this.eyeAnchorRightOuter[0];
        eyeMeshCoords[5] = this.eyeAnchorRightOuter[1];
        eyeMeshCoords[6] = this.eyeAnchorRightCorner[0];
        eyeMeshCoords[7] = this.eyeAnchorRightCorner[1];
        eyeMeshCoords[8] = this.leftEyeLandmark0[0];
        eyeMeshCoords[9] = this.leftEyeLandmark0[1];
        eyeMeshCoords[10] = this.leftEyeLandmark1[0];
        eyeMeshCoords[11] = this.leftEyeLandmark1[1];
        eyeMeshCoords[12] = this.eyeAnchorRightCorner[0];
        eyeMeshCoords[13] = this.eyeAnchorRightCorner[1];
        eyeMeshCoords[14] = this.leftEyeLandmark1[0];
        eyeMeshCoords[15] = this.leftEyeLandmark1[1];
        eyeMeshCoords[16] = this.eyeAnchorRightInner[0];
        eyeMeshCoords[17] = this.eyeAnchorRightInner[1];
        eyeMeshCoords[18] = this.leftEyeLandmark1[0];
        eyeMeshCoords[19] = this.leftEyeLandmark1[1];
        eyeMeshCoords[20] = this.leftEyeLandmark2[0];
        eyeMeshCoords[21] = this.leftEyeLandmark2[1];
        eyeMeshCoords[22] = this.eyeAnchorRightInner[0];
        eyeMeshCoords[23] = this.eyeAnchorRightInner[1];
        eyeMeshCoords[24] = this.eyeAnchorRightInner[0];
        eyeMeshCoords[25] = this.eyeAnchorRightInner[1];
        eyeMeshCoords[26] = this.leftEyeLandmark2[0];
        eyeMeshCoords[27] = this.leftEyeLandmark2[1];
        eyeMeshCoords[28] = this.leftEyeLandmark3[0];
        eyeMeshCoords[29] = this.leftEyeLandmark3[1];
        eyeMeshCoords[30] = this.eyeAnchorRightInner[0];
        eyeMeshCoords[31] = this.eyeAnchorRightInner[1];
        eyeMeshCoords[32] = this.eyeAnchorRightTop[0];
        eyeMeshCoords[33] = this.eyeAnchorRightTop[1];
        eyeMeshCoords[34] = this.leftEyeLandmark3[0];
        eyeMeshCoords[35] = this.leftEyeLandmark3[1];
        eyeMeshCoords[36] = this.leftEyeLandmark3[0];
        eyeMeshCoords[37] = this.leftEyeLandmark3[1];
        eyeMeshCoords[38] = this.leftEyeLandmark4[0];
        eyeMeshCoords[39] = this.leftEyeLandmark4[1];
        eyeMeshCoords[40] = this.eyeAnchorRightTop[0];
        eyeMeshCoords[41] = this.eyeAnchorRightTop[1];
        eyeMeshCoords[42] = this.leftEyeLandmark4[0];
        eyeMeshCoords[43] = this.leftEyeLandmark4[1];
        eyeMeshCoords[44] = this.leftEyeLandmark5[0];
        eyeMeshCoords[45] = this.leftEyeLandmark5[1];
        eyeMeshCoords[46] = this.eyeAnchorRightTop[0];
        eyeMeshCoords[47] = this.eyeAnchorRightTop[1];
        eyeMeshCoords[48] = this.eyeAnchorRightTop[0];
        eyeMeshCoords[49] = this.eyeAnchorRightTop[1];
        eyeMeshCoords[50] = this.leftEyeLandmark5[0];
        eyeMeshCoords[51] = this.leftEyeLandmark5[1];
        eyeMeshCoords[52] = this.eyeAnchorRightLid[0];
        eyeMeshCoords[53] = this.eyeAnchorRightLid[1];
        eyeMeshCoords[54] = this.leftEyeLandmark5[0];
        eyeMeshCoords[55] = this.leftEyeLandmark5[1];
        eyeMeshCoords[56] = this.leftEyeLandmark6[0];
        eyeMeshCoords[57] = this.leftEyeLandmark6[1];
        eyeMeshCoords[58] = this.eyeAnchorRightLid[0];
        eyeMeshCoords[59] = this.eyeAnchorRightLid[1];
        eyeMeshCoords[60] = this.leftEyeLandmark6[0];
        eyeMeshCoords[61] = this.leftEyeLandmark6[1];
        eyeMeshCoords[62] = this.leftEyeLandmark7[0];
        eyeMeshCoords[63] = this.leftEyeLandmark7[1];
        eyeMeshCoords[64] = this.eyeAnchorRightLid[0];
        eyeMeshCoords[65] = this.eyeAnchorRightLid[1];
        eyeMeshCoords[66] = this.eyeAnchorRightLid[0];
        eyeMeshCoords[67] = this.eyeAnchorRightLid[1];
        eyeMeshCoords[68] = this.leftEyeLandmark7[0];
        eyeMeshCoords[69] = this.leftEyeLandmark7[1];
        eyeMeshCoords[70] = this.eyeAnchorLeftLid[0];
        eyeMeshCoords[71] = this.eyeAnchorLeftLid[1];
        eyeMeshCoords[72] = this.leftEyeLandmark7[0];
        eyeMeshCoords[73] = this.leftEyeLandmark7[1];
        eyeMeshCoords[74] = this.leftEyeLandmark8[0];
        eyeMeshCoords[75] = this.leftEyeLandmark8[1];
        eyeMeshCoords[76] = this.eyeAnchorLeftLid[0];
        eyeMeshCoords[77] = this.eyeAnchorLeftLid[1];
        eyeMeshCoords[78] = this.eyeAnchorLeftLid[0];
        eyeMeshCoords[79] = this.eyeAnchorLeftLid[1];
        eyeMeshCoords[80] = this.leftEyeLandmark8[0];
        eyeMeshCoords[81] = this.leftEyeLandmark8[1];
        // Vertex 41 is eyeAnchorLeftBrow, matching texTopRight (1,1). The band turns here from the
        // top of the eye to the bottom.
        eyeMeshCoords[82] = this.eyeAnchorLeftBrow[0];
        eyeMeshCoords[83] = this.eyeAnchorLeftBrow[1];
        eyeMeshCoords[84] = this.leftEyeLandmark8[0];
        eyeMeshCoords[85] = this.leftEyeLandmark8[1];
        eyeMeshCoords[86] = this.eyeAnchorLeftBrow[0];
        eyeMeshCoords[87] = this.eyeAnchorLeftBrow[1];
        // From this point leftEyeLandmark9 to 15 fill the slots of lowerLidTemplate1 to 7, walking
        // along the bottom of the ring back toward leftEyeLandmark0.
        eyeMeshCoords[88] = this.leftEyeLandmark9[0];
        eyeMeshCoords[89] = this.leftEyeLandmark9[1];
        eyeMeshCoords[90] = this.leftEyeLandmark9[0];
        eyeMeshCoords[91] = this.leftEyeLandmark9[1];
        eyeMeshCoords[92] = this.eyeAnchorLeftBrow[0];
        eyeMeshCoords[93] = this.eyeAnchorLeftBrow[1];
        eyeMeshCoords[94] = this.eyeAnchorRightCenter[0];
        eyeMeshCoords[95] = this.eyeAnchorRightCenter[1];
        eyeMeshCoords[96] = this.leftEyeLandmark9[0];
        eyeMeshCoords[97] = this.leftEyeLandmark9[1];
        eyeMeshCoords[98] = this.eyeAnchorRightCenter[0];
        eyeMeshCoords[99] = this.eyeAnchorRightCenter[1];
        eyeMeshCoords[100] = this.leftEyeLandmark10[0];
        eyeMeshCoords[101] = this.leftEyeLandmark10[1];
        eyeMeshCoords[102] = this.leftEyeLandmark10[0];
        eyeMeshCoords[103] = this.leftEyeLandmark10[1];
        eyeMeshCoords[104] = this.eyeAnchorRightCenter[0];
        eyeMeshCoords[105] = this.eyeAnchorRightCenter[1];
        eyeMeshCoords[106] = this.leftEyeLandmark11[0];
        eyeMeshCoords[107] = this.leftEyeLandmark11[1];
        eyeMeshCoords[108] = this.leftEyeLandmark11[0];
        eyeMeshCoords[109] = this.leftEyeLandmark11[1];
        eyeMeshCoords[110] = this.eyeAnchorRightCenter[0];
        eyeMeshCoords[111] = this.eyeAnchorRightCenter[1];
        eyeMeshCoords[112] = this.eyeAnchorRightLower[0];
        eyeMeshCoords[113] = this.eyeAnchorRightLower[1];
        eyeMeshCoords[114] = this.eyeAnchorRightLower[0];
        eyeMeshCoords[115] = this.eyeAnchorRightLower[1];
        eyeMeshCoords[116] = this.leftEyeLandmark11[0];
        eyeMeshCoords[117] = this.leftEyeLandmark11[1];
        eyeMeshCoords[118] = this.leftEyeLandmark12[0];
        eyeMeshCoords[119] = this.leftEyeLandmark12[1];
        eyeMeshCoords[120] = this.leftEyeLandmark12[0];
        eyeMeshCoords[121] = this.leftEyeLandmark12[1];
        eyeMeshCoords[122] = this.eyeAnchorRightLower[0];
        eyeMeshCoords[123] = this.eyeAnchorRightLower[1];
        eyeMeshCoords[124] = this.leftEyeLandmark13[0];
        eyeMeshCoords[125] = this.leftEyeLandmark13[1];
        eyeMeshCoords[126] = this.leftEyeLandmark13[0];
        eyeMeshCoords[127] = this.leftEyeLandmark13[1];
        eyeMeshCoords[128] = this.eyeAnchorRightLower[0];
        eyeMeshCoords[129] = this.eyeAnchorRightLower[1];
        eyeMeshCoords[130] = this.eyeAnchorRightBottom[0];
        eyeMeshCoords[131] = this.eyeAnchorRightBottom[1];
        eyeMeshCoords[132] = this.eyeAnchorRightBottom[0];
        eyeMeshCoords[133] = this.eyeAnchorRightBottom[1];
        eyeMeshCoords[134] = this.leftEyeLandmark14[0];
        eyeMeshCoords[135] = this.leftEyeLandmark14[1];
        eyeMeshCoords[136] = this.leftEyeLandmark13[0];
        eyeMeshCoords[137] = this.leftEyeLandmark13[1];
        eyeMeshCoords[138] = this.eyeAnchorRightBottom[0];
        eyeMeshCoords[139] = this.eyeAnchorRightBottom[1];
        eyeMeshCoords[140] = this.leftEyeLandmark14[0];
        eyeMeshCoords[141] = this.leftEyeLandmark14[1];
        eyeMeshCoords[142] = this.leftEyeLandmark15[0];
        eyeMeshCoords[143] = this.leftEyeLandmark15[1];
        // eyeAnchorRightOuter reappears here, so the last band triangles close the frame at its
        // starting corner, as texTopLeft does in the template.
        eyeMeshCoords[144] = this.eyeAnchorRightOuter[0];
        eyeMeshCoords[145] = this.eyeAnchorRightOuter[1];
        eyeMeshCoords[146] = this.eyeAnchorRightBottom[0];
        eyeMeshCoords[147] = this.eyeAnchorRightBottom[1];
        eyeMeshCoords[148] = this.leftEyeLandmark15[0];
        eyeMeshCoords[149] = this.leftEyeLandmark15[1];
        eyeMeshCoords[150] = this.eyeAnchorRightOuter[0];
        eyeMeshCoords[151] = this.eyeAnchorRightOuter[1];
        eyeMeshCoords[152] = this.leftEyeLandmark15[0];
        eyeMeshCoords[153] = this.leftEyeLandmark15[1];
        eyeMeshCoords[154] = this.leftEyeLandmark0[0];
        eyeMeshCoords[155] = this.leftEyeLandmark0[1];
        // Vertex 78 starts the fan inside the ring. Each triangle pairs top and bottom ring
        // points; for example, (leftEyeLandmark0, leftEyeLandmark15, leftEyeLandmark1) matches
        // (upperLidTemplate1, lowerLidTemplate7, upperLidTemplate2) in the template.
        eyeMeshCoords[156] = this.leftEyeLandmark0[0];
        eyeMeshCoords[157] = this.leftEyeLandmark0[1];
        eyeMeshCoords[158] = this.leftEyeLandmark15[0];
        eyeMeshCoords[159] = this.leftEyeLandmark15[1];
        eyeMeshCoords[160] = this.leftEyeLandmark1[0];
        eyeMeshCoords[161] = this.leftEyeLandmark1[1];
        eyeMeshCoords[162] = this.leftEyeLandmark1[0];
        eyeMeshCoords[163] = this.leftEyeLandmark1[1];
        eyeMeshCoords[164] = this.leftEyeLandmark15[0];
        eyeMeshCoords[165] = this.leftEyeLandmark15[1];
        eyeMeshCoords[166] = this.leftEyeLandmark14[0];
        eyeMeshCoords[167] = this.leftEyeLandmark14[1];
        eyeMeshCoords[168] = this.leftEyeLandmark1[0];
        eyeMeshCoords[169] = this.leftEyeLandmark1[1];
        eyeMeshCoords[170] = this.leftEyeLandmark14[0];
        eyeMeshCoords[171] = this.leftEyeLandmark14[1];
        eyeMeshCoords[172] = this.leftEyeLandmark2[0];
        eyeMeshCoords[173] = this.leftEyeLandmark2[1];
        eyeMeshCoords[174] = this.leftEyeLandmark2[0];
        eyeMeshCoords[175] = this.leftEyeLandmark2[1];
        eyeMeshCoords[176] = this.leftEyeLandmark14[0];
        eyeMeshCoords[177] = this.leftEyeLandmark14[1];
        eyeMeshCoords[178] = this.leftEyeLandmark13[0];
        eyeMeshCoords[179] = this.leftEyeLandmark13[1];
        eyeMeshCoords[180] = this.leftEyeLandmark2[0];
        eyeMeshCoords[181] = this.leftEyeLandmark2[1];
        eyeMeshCoords[182] = this.leftEyeLandmark13[0];
        eyeMeshCoords[183] = this.leftEyeLandmark13[1];
        eyeMeshCoords[184] = this.leftEyeLandmark3[0];
        eyeMeshCoords[185] = this.leftEyeLandmark3[1];
        eyeMeshCoords[186] = this.leftEyeLandmark3[0];
        eyeMeshCoords[187] = this.leftEyeLandmark3[1];
        eyeMeshCoords[188] = this.leftEyeLandmark13[0];
        eyeMeshCoords[189] = this.leftEyeLandmark13[1];
        eyeMeshCoords[190] = this.leftEyeLandmark12[0];
        eyeMeshCoords[191] = this.leftEyeLandmark12[1];
        eyeMeshCoords[192] = this.leftEyeLandmark3[0];
        eyeMeshCoords[193] = this.leftEyeLandmark3[1];
        eyeMeshCoords[194] = this.leftEyeLandmark12[0];
        eyeMeshCoords[195] = this.leftEyeLandmark12[1];
        eyeMeshCoords[196] = this.leftEyeLandmark4[0];
        eyeMeshCoords[197] = this.leftEyeLandmark4[1];
        eyeMeshCoords[198] = this.leftEyeLandmark4[0];
        eyeMeshCoords[199] = this.leftEyeLandmark4[1];
        eyeMeshCoords[200] = this.leftEyeLandmark12[0];
        eyeMeshCoords[201] = this.leftEyeLandmark12[1];
        eyeMeshCoords[202] = this.leftEyeLandmark11[0];
        eyeMeshCoords[203] = this.leftEyeLandmark11[1];
        eyeMeshCoords[204] = this.leftEyeLandmark4[0];
        eyeMeshCoords[205] = this.leftEyeLandmark4[1];
        eyeMeshCoords[206] = this.leftEyeLandmark11[0];
        eyeMeshCoords[207] = this.leftEyeLandmark11[1];
        eyeMeshCoords[208] = this.leftEyeLandmark5[0];
        eyeMeshCoords[209] = this.leftEyeLandmark5[1];
        eyeMeshCoords[210] = this.leftEyeLandmark5[0];
        eyeMeshCoords[211] = this.leftEyeLandmark5[1];
        eyeMeshCoords[212] = this.leftEyeLandmark11[0];
        eyeMeshCoords[213] = this.leftEyeLandmark11[1];
        eyeMeshCoords[214] = this.leftEyeLandmark10[0];
        eyeMeshCoords[215] = this.leftEyeLandmark10[1];
        eyeMeshCoords[216] = this.leftEyeLandmark5[0];
        eyeMeshCoords[217] = this.leftEyeLandmark5[1];
        eyeMeshCoords[218] = this.leftEyeLandmark10[0];
        eyeMeshCoords[219] = this.leftEyeLandmark10[1];
        eyeMeshCoords[220] = this.leftEyeLandmark6[0];
        eyeMeshCoords[221] = this.leftEyeLandmark6[1];
        eyeMeshCoords[222] = this.leftEyeLandmark6[0];
        eyeMeshCoords[223] = this.leftEyeLandmark6[1];
        eyeMeshCoords[224] = this.leftEyeLandmark10[0];
        eyeMeshCoords[225] = this.leftEyeLandmark10[1];
        eyeMeshCoords[226] = this.leftEyeLandmark9[0];
        eyeMeshCoords[227] = this.leftEyeLandmark9[1];
        eyeMeshCoords[228] = this.leftEyeLandmark6[0];
        eyeMeshCoords[229] = this.leftEyeLandmark6[1];
        eyeMeshCoords[230] = this.leftEyeLandmark9[0];
        eyeMeshCoords[231] = this.leftEyeLandmark9[1];
        eyeMeshCoords[232] = this.leftEyeLandmark7[0];
        eyeMeshCoords[233] = this.leftEyeLandmark7[1];
        eyeMeshCoords[234] = this.leftEyeLandmark7[0];
        eyeMeshCoords[235] = this.leftEyeLandmark7[1];
        eyeMeshCoords[236] = this.leftEyeLandmark9[0];
        eyeMeshCoords[237] = this.leftEyeLandmark9[1];
        eyeMeshCoords[238] = this.leftEyeLandmark8[0];
        eyeMeshCoords[239] = this.leftEyeLandmark8[1];
        // The field is pointed at the new array rather than copying into the old one. Any array
        // that copyFilter earlier shared from this instance therefore keeps the previous mesh.
        this.warpedLeftCoordsC = eyeMeshCoords;
        // warpedLeftCoordsD is passed as the destination, and draw reads that array as the first
        // mesh's vertex positions.
        mapper.mapPoints(this.warpedLeftCoordsC, this.warpedLeftCoordsD);
        float[] eyeMeshCoords2 = new float[240];
        // The second mesh follows the same layout, using right-eye points and the other ten
        // anchors. eyeAnchorRightBrow, rightEyeLandmark0 and eyeAnchorLeftCorner stand where
        // lowerLidMeshCoords has texBottomLeft, lowerLidTemplate8 and texTopLeft.
        // eyeAnchorRightSide, eyeAnchorRightMid, eyeAnchorRightHead and eyeAnchorRightTail stand
        // for the y = 0 edge at x = 0.25 to 1. eyeAnchorRightEdge stands for texTopRight.
        eyeMeshCoords2[0] = this.eyeAnchorRightBrow[0];
        eyeMeshCoords2[1] = this.eyeAnchorRightBrow[1];
        eyeMeshCoords2[2] = this.rightEyeLandmark0[0];
        eyeMeshCoords2[3] = this.rightEyeLandmark0[1];
        eyeMeshCoords2[4] = this.eyeAnchorLeftCorner[0];
        eyeMeshCoords2[5] = this.eyeAnchorLeftCorner[1];
        eyeMeshCoords2[6] = this.eyeAnchorRightBrow[0];
        eyeMeshCoords2[7] = this.eyeAnchorRightBrow[1];
        eyeMeshCoords2[8] = this.rightEyeLandmark0[0];
        eyeMeshCoords2[9] = this.rightEyeLandmark0[1];
        eyeMeshCoords2[10] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[11] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[12] = this.eyeAnchorRightBrow[0];
        eyeMeshCoords2[13] = this.eyeAnchorRightBrow[1];
        eyeMeshCoords2[14] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[15] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[16] = this.eyeAnchorRightSide[0];
        eyeMeshCoords2[17] = this.eyeAnchorRightSide[1];
        eyeMeshCoords2[18] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[19] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[20] = this.rightEyeLandmark2[0];
        eyeMeshCoords2[21] = this.rightEyeLandmark2[1];
        eyeMeshCoords2[22] = this.eyeAnchorRightSide[0];
        eyeMeshCoords2[23] = this.eyeAnchorRightSide[1];
        eyeMeshCoords2[24] = this.eyeAnchorRightSide[0];
        eyeMeshCoords2[25] = this.eyeAnchorRightSide[1];
        eyeMeshCoords2[26] = this.rightEyeLandmark2[0];
        eyeMeshCoords2[27] = this.rightEyeLandmark2[1];
        eyeMeshCoords2[28] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[29] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[30] = this.eyeAnchorRightSide[0];
        eyeMeshCoords2[31] = this.eyeAnchorRightSide[1];
        eyeMeshCoords2[32] = this.eyeAnchorRightMid[0];
        eyeMeshCoords2[33] = this.eyeAnchorRightMid[1];
        eyeMeshCoords2[34] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[35] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[36] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[37] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[38] = this.eyeLidMeshA[0];
        eyeMeshCoords2[39] = this.eyeLidMeshA[1];
        eyeMeshCoords2[40] = this.eyeAnchorRightMid[0];
        eyeMeshCoords2[41] = this.eyeAnchorRightMid[1];
        eyeMeshCoords2[42] = this.eyeLidMeshA[0];
        eyeMeshCoords2[43] = this.eyeLidMeshA[1];
        eyeMeshCoords2[44] = this.eyeLidMeshB[0];
        eyeMeshCoords2[45] = this.eyeLidMeshB[1];
        eyeMeshCoords2[46] = this.eyeAnchorRightMid[0];
        eyeMeshCoords2[47] = this.eyeAnchorRightMid[1];
        eyeMeshCoords2[48] = this.eyeAnchorRightMid[0];
        eyeMeshCoords2[49] = this.eyeAnchorRightMid[1];
        eyeMeshCoords2[50] = this.eyeLidMeshB[0];
        eyeMeshCoords2[51] = this.eyeLidMeshB[1];
        eyeMeshCoords2[52] = this.eyeAnchorRightHead[0];
        eyeMeshCoords2[53] = this.eyeAnchorRightHead[1];
        eyeMeshCoords2[54] = this.eyeLidMeshB[0];
        eyeMeshCoords2[55] = this.eyeLidMeshB[1];
        eyeMeshCoords2[56] = this.warpedLeftCoordsA[0];
        eyeMeshCoords2[57] = this.warpedLeftCoordsA[1];
        eyeMeshCoords2[58] = this.eyeAnchorRightHead[0];
        eyeMeshCoords2[59] = this.eyeAnchorRightHead[1];
        eyeMeshCoords2[60] = this.warpedLeftCoordsA[0];
        eyeMeshCoords2[61] = this.warpedLeftCoordsA[1];
        eyeMeshCoords2[62] = this.warpedLeftCoordsB[0];
        eyeMeshCoords2[63] = this.warpedLeftCoordsB[1];
        eyeMeshCoords2[64] = this.eyeAnchorRightHead[0];
        eyeMeshCoords2[65] = this.eyeAnchorRightHead[1];
        eyeMeshCoords2[66] = this.eyeAnchorRightHead[0];
        eyeMeshCoords2[67] = this.eyeAnchorRightHead[1];
        eyeMeshCoords2[68] = this.warpedLeftCoordsB[0];
        eyeMeshCoords2[69] = this.warpedLeftCoordsB[1];
        eyeMeshCoords2[70] = this.eyeAnchorRightTail[0];
        eyeMeshCoords2[71] = this.eyeAnchorRightTail[1];
        eyeMeshCoords2[72] = this.warpedLeftCoordsB[0];
        eyeMeshCoords2[73] = this.warpedLeftCoordsB[1];
        eyeMeshCoords2[74] = this.warpedRightCoordsA[0];
        eyeMeshCoords2[75] = this.warpedRightCoordsA[1];
        eyeMeshCoords2[76] = this.eyeAnchorRightTail[0];
        eyeMeshCoords2[77] = this.eyeAnchorRightTail[1];
        eyeMeshCoords2[78] = this.eyeAnchorRightTail[0];
        eyeMeshCoords2[79] = this.eyeAnchorRightTail[1];
        eyeMeshCoords2[80] = this.warpedRightCoordsA[0];
        eyeMeshCoords2[81] = this.warpedRightCoordsA[1];
        eyeMeshCoords2[82] = this.eyeAnchorRightEdge[0];
        eyeMeshCoords2[83] = this.eyeAnchorRightEdge[1];
        eyeMeshCoords2[84] = this.warpedRightCoordsA[0];
        eyeMeshCoords2[85] = this.warpedRightCoordsA[1];
        eyeMeshCoords2[86] = this.eyeAnchorRightEdge[0];
        eyeMeshCoords2[87] = this.eyeAnchorRightEdge[1];
        eyeMeshCoords2[88] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[89] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[90] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[91] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[92] = this.eyeAnchorRightEdge[0];
        eyeMeshCoords2[93] = this.eyeAnchorRightEdge[1];
        eyeMeshCoords2[94] = this.eyeLeftRegion[0];
        eyeMeshCoords2[95] = this.eyeLeftRegion[1];
        eyeMeshCoords2[96] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[97] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[98] = this.eyeLeftRegion[0];
        eyeMeshCoords2[99] = this.eyeLeftRegion[1];
        eyeMeshCoords2[100] = this.rightEyeLandmark10[0];
        eyeMeshCoords2[101] = this.rightEyeLandmark10[1];
        eyeMeshCoords2[102] = this.rightEyeLandmark10[0];
        eyeMeshCoords2[103] = this.rightEyeLandmark10[1];
        eyeMeshCoords2[104] = this.eyeLeftRegion[0];
        eyeMeshCoords2[105] = this.eyeLeftRegion[1];
        eyeMeshCoords2[106] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[107] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[108] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[109] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[110] = this.eyeLeftRegion[0];
        eyeMeshCoords2[111] = this.eyeLeftRegion[1];
        eyeMeshCoords2[112] = this.eyeRightRegion[0];
        eyeMeshCoords2[113] = this.eyeRightRegion[1];
        eyeMeshCoords2[114] = this.eyeRightRegion[0];
        eyeMeshCoords2[115] = this.eyeRightRegion[1];
        eyeMeshCoords2[116] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[117] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[118] = this.rightEyeLandmark12[0];
        eyeMeshCoords2[119] = this.rightEyeLandmark12[1];
        eyeMeshCoords2[120] = this.rightEyeLandmark12[0];
        eyeMeshCoords2[121] = this.rightEyeLandmark12[1];
        eyeMeshCoords2[122] = this.eyeRightRegion[0];
        eyeMeshCoords2[123] = this.eyeRightRegion[1];
        eyeMeshCoords2[124] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[125] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[126] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[127] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[128] = this.eyeRightRegion[0];
        eyeMeshCoords2[129] = this.eyeRightRegion[1];
        eyeMeshCoords2[130] = this.browRegion[0];
        eyeMeshCoords2[131] = this.browRegion[1];
        eyeMeshCoords2[132] = this.browRegion[0];
        eyeMeshCoords2[133] = this.browRegion[1];
        eyeMeshCoords2[134] = this.rightEyeLandmark14[0];
        eyeMeshCoords2[135] = this.rightEyeLandmark14[1];
        eyeMeshCoords2[136] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[137] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[138] = this.browRegion[0];
        eyeMeshCoords2[139] = this.browRegion[1];
        eyeMeshCoords2[140] = this.rightEyeLandmark14[0];
        eyeMeshCoords2[141] = this.rightEyeLandmark14[1];
        eyeMeshCoords2[142] = this.rightEyeLandmark15[0];
        eyeMeshCoords2[143] = this.rightEyeLandmark15[1];
        eyeMeshCoords2[144] = this.eyeAnchorLeftCorner[0];
        eyeMeshCoords2[145] = this.eyeAnchorLeftCorner[1];
        eyeMeshCoords2[146] = this.browRegion[0];
        eyeMeshCoords2[147] = this.browRegion[1];
        eyeMeshCoords2[148] = this.rightEyeLandmark15[0];
        eyeMeshCoords2[149] = this.rightEyeLandmark15[1];
        eyeMeshCoords2[150] = this.eyeAnchorLeftCorner[0];
        eyeMeshCoords2[151] = this.eyeAnchorLeftCorner[1];
        eyeMeshCoords2[152] = this.rightEyeLandmark15[0];
        eyeMeshCoords2[153] = this.rightEyeLandmark15[1];
        eyeMeshCoords2[154] = this.rightEyeLandmark0[0];
        eyeMeshCoords2[155] = this.rightEyeLandmark0[1];
        eyeMeshCoords2[156] = this.rightEyeLandmark0[0];
        eyeMeshCoords2[157] = this.rightEyeLandmark0[1];
        eyeMeshCoords2[158] = this.rightEyeLandmark15[0];
        eyeMeshCoords2[159] = this.rightEyeLandmark15[1];
        eyeMeshCoords2[160] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[161] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[162] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[163] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[164] = this.rightEyeLandmark15[0];
        eyeMeshCoords2[165] = this.rightEyeLandmark15[1];
        eyeMeshCoords2[166] = this.rightEyeLandmark14[0];
        eyeMeshCoords2[167] = this.rightEyeLandmark14[1];
        eyeMeshCoords2[168] = this.rightEyeLandmark1[0];
        eyeMeshCoords2[169] = this.rightEyeLandmark1[1];
        eyeMeshCoords2[170] = this.rightEyeLandmark14[0];
        eyeMeshCoords2[171] = this.rightEyeLandmark14[1];
        eyeMeshCoords2[172] = this.rightEyeLandmark2[0];
        eyeMeshCoords2[173] = this.rightEyeLandmark2[1];
        eyeMeshCoords2[174] = this.rightEyeLandmark2[0];
        eyeMeshCoords2[175] = this.rightEyeLandmark2[1];
        eyeMeshCoords2[176] = this.rightEyeLandmark14[0];
        eyeMeshCoords2[177] = this.rightEyeLandmark14[1];
        eyeMeshCoords2[178] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[179] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[180] = this.rightEyeLandmark2[0];
        eyeMeshCoords2[181] = this.rightEyeLandmark2[1];
        eyeMeshCoords2[182] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[183] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[184] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[185] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[186] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[187] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[188] = this.rightEyeLandmark13[0];
        eyeMeshCoords2[189] = this.rightEyeLandmark13[1];
        eyeMeshCoords2[190] = this.rightEyeLandmark12[0];
        eyeMeshCoords2[191] = this.rightEyeLandmark12[1];
        eyeMeshCoords2[192] = this.rightEyeLandmark3[0];
        eyeMeshCoords2[193] = this.rightEyeLandmark3[1];
        eyeMeshCoords2[194] = this.rightEyeLandmark12[0];
        eyeMeshCoords2[195] = this.rightEyeLandmark12[1];
        eyeMeshCoords2[196] = this.eyeLidMeshA[0];
        eyeMeshCoords2[197] = this.eyeLidMeshA[1];
        eyeMeshCoords2[198] = this.eyeLidMeshA[0];
        eyeMeshCoords2[199] = this.eyeLidMeshA[1];
        eyeMeshCoords2[200] = this.rightEyeLandmark12[0];
        eyeMeshCoords2[201] = this.rightEyeLandmark12[1];
        eyeMeshCoords2[202] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[203] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[204] = this.eyeLidMeshA[0];
        eyeMeshCoords2[205] = this.eyeLidMeshA[1];
        eyeMeshCoords2[206] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[207] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[208] = this.eyeLidMeshB[0];
        eyeMeshCoords2[209] = this.eyeLidMeshB[1];
        eyeMeshCoords2[210] = this.eyeLidMeshB[0];
        eyeMeshCoords2[211] = this.eyeLidMeshB[1];
        eyeMeshCoords2[212] = this.rightEyeLandmark11[0];
        eyeMeshCoords2[213] = this.rightEyeLandmark11[1];
        eyeMeshCoords2[214] = this.rightEyeLandmark10[0];
        eyeMeshCoords2[215] = this.rightEyeLandmark10[1];
        eyeMeshCoords2[216] = this.eyeLidMeshB[0];
        eyeMeshCoords2[217] = this.eyeLidMeshB[1];
        eyeMeshCoords2[218] = this.rightEyeLandmark10[0];
        eyeMeshCoords2[219] = this.rightEyeLandmark10[1];
        eyeMeshCoords2[220] = this.warpedLeftCoordsA[0];
        eyeMeshCoords2[221] = this.warpedLeftCoordsA[1];
        eyeMeshCoords2[222] = this.warpedLeftCoordsA[0];
        eyeMeshCoords2[223] = this.warpedLeftCoordsA[1];
        eyeMeshCoords2[224] = this.rightEyeLandmark10[0];
        eyeMeshCoords2[225] = this.rightEyeLandmark10[1];
        eyeMeshCoords2[226] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[227] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[228] = this.warpedLeftCoordsA[0];
        eyeMeshCoords2[229] = this.warpedLeftCoordsA[1];
        eyeMeshCoords2[230] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[231] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[232] = this.warpedLeftCoordsB[0];
        eyeMeshCoords2[233] = this.warpedLeftCoordsB[1];
        eyeMeshCoords2[234] = this.warpedLeftCoordsB[0];
        eyeMeshCoords2[235] = this.warpedLeftCoordsB[1];
        eyeMeshCoords2[236] = this.rightEyeLandmark9[0];
        eyeMeshCoords2[237] = this.rightEyeLandmark9[1];
        eyeMeshCoords2[238] = this.warpedRightCoordsA[0];
        eyeMeshCoords2[239] = this.warpedRightCoordsA[1];
        this.warpedRightCoordsC = eyeMeshCoords2;
        // As with the first mesh, the mapped positions for the second mesh go into the existing
        // warpedRightCoordsB array, which draw reads.
        mapper.mapPoints(this.warpedRightCoordsC, this.warpedRightCoordsB);
    }

    /**
     * This looks up the remaining mesh-program uniforms by name. draw calls it after
     * glUseProgram(programId) on every frame. A name the linked program lacks yields -1, and GL
     * ignores uniform calls made with location -1.
     */
    private void initUniformLocations() {
        this.mixCoefLocation = GLES20.glGetUniformLocation(this.programId, "mixCOEF");
        this.colorTextureLocation = GLES20.glGetUniformLocation(this.programId, "colorRGBTexture");
        this.isOriginLocation = GLES20.glGetUniformLocation(this.programId, "isOrigin");
        this.singleStepOffsetLocation = GLES20.glGetUniformLocation(this.programId, "singleStepOffset");
        this.browPickColorLocation = GLES20.glGetUniformLocation(this.programId, "browPickColor");
    }

    /**
     * This installs meshes without rebuilding them. The first two arrays become the positions draw
     * reads, and the last two become its inputTextureCoordinate data. Only copyFilter calls it.
     * The copy's needsWarpInit is still false, so its first draw rebuilds from the copied points
     * and maps into the first two arrays.
     */
    private void setWarpResults(float[] leftMeshCoords1, float[] rightMeshCoords1, float[] leftMeshCoords2, float[] rightMeshCoords2) {
        this.warpedLeftCoordsD = leftMeshCoords1;
        this.warpedRightCoordsB = rightMeshCoords1;
        this.warpedLeftCoordsC = leftMeshCoords2;
        this.warpedRightCoordsC = rightMeshCoords2;
    }

    @Override // app.beauty.filter.FacePointsListener
    public void onFacePointsChanged(FacePoints facePoints, int index) {
        // The adjuster runs on the incoming FacePoints before any point is read. index is passed
        // only to this call.
        new FacePointAdjuster().fixMouthPoints(facePoints, index);
        // Each left-eye point p, taken from face points 52, 53, 72, 54, 55, 56, 73 and 57 in that
        // order, becomes c + 0.96 * (p - c), where c is point 104. For example, p = (100, 50) and
        // c = (110, 60) give (100.4, 50.4). The array holds 8 points, or 16 floats.
        float[] leftEyePoints = new float[]{((facePoints.getPoint(52)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(52)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(53)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(53)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(72)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(72)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(54)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(54)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(55)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(55)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(56)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(56)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(73)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(73)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1], ((facePoints.getPoint(57)[0] - facePoints.getPoint(104)[0]) * 0.96f) + facePoints.getPoint(104)[0], ((facePoints.getPoint(57)[1] - facePoints.getPoint(104)[1]) * 0.96f) + facePoints.getPoint(104)[1]};
        // The right eye gets the same 0.96 pull: points 58, 59, 75, 60, 61, 62, 76 and 63 move
        // toward point 105, in that order.
        float[] rightEyePoints = new float[]{((facePoints.getPoint(58)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(58)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(59)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(59)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(75)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(75)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(60)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(60)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(61)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(61)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(62)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(62)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(76)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(76)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1], ((facePoints.getPoint(63)[0] - facePoints.getPoint(105)[0]) * 0.96f) + facePoints.getPoint(105)[0], ((facePoints.getPoint(63)[1] - facePoints.getPoint(105)[1]) * 0.96f) + facePoints.getPoint(105)[1]};
        // setEyeSourcePoints reads 32 floats from each array. Whatever withMidpoints returns
        // for these 16-float inputs must therefore hold at least 16 points per eye.
        setEyeSourcePoints(MathUtils.withMidpoints(leftEyePoints), MathUtils.withMidpoints(rightEyePoints));
        // Clearing the flag after the new points are stored makes the next draw rebuild both
        // meshes from them.
        this.needsWarpInit = false;
    }

    @Override
    public GPUImageFilter copyFilter() {
        // This builds a separate filter with the same geometry, colours, pick colour and mix
        // value. The anchor, source-point, shadow-colour and pick-colour arrays are passed by
        // reference, so the copy shares them with this instance. The mapped position arrays are
        // the only new ones.
        PointMapper mapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyeBrightenFilter filter = new EyeBrightenFilter(this.context);
        filter.setFacePointArrays(this.eyeAnchorLeftBrow, this.eyeAnchorLeftLid, this.eyeAnchorLeftCorner, this.eyeAnchorRightBrow, this.eyeAnchorRightCorner, this.eyeAnchorRightLid, this.eyeAnchorRightTop, this.eyeAnchorRightInner, this.eyeAnchorRightOuter, this.eyeAnchorRightCenter, this.eyeAnchorRightLower, this.eyeAnchorRightBottom, this.eyeAnchorRightTail, this.eyeAnchorRightHead, this.eyeAnchorRightMid, this.eyeAnchorRightSide, this.eyeAnchorRightEdge, this.eyeLeftRegion, this.eyeRightRegion, this.browRegion);
        filter.setEyeSourcePoints(this.leftEyeSourcePoints, this.rightEyeSourcePoints);
        // This instance's current landmark meshes are mapped into fresh 240-float arrays that
        // become the copy's positions. If this instance has never drawn, the C arrays are still
        // the ones from field initialization.
        float[] leftWarped = new float[240];
        float[] rightWarped = new float[240];
        mapper.mapPoints(this.warpedLeftCoordsC, leftWarped);
        mapper.mapPoints(this.warpedRightCoordsC, rightWarped);
        filter.setWarpResults(leftWarped, rightWarped, this.warpedLeftCoordsC, this.warpedRightCoordsC);
        filter.setMixCoefficient(this.mixCoefficient);
        filter.setShadowColor(this.shadowColor);
        // A separate upload is queued on the copy, so the copy gets its own shadow texture. The
        // provider reads the MakeupStatus selection when the task invokes it, not at copy time.
        filter.loadShadowBitmap(createShadowBitmapSource());
        filter.setPickColor(this.pickColor);
        return filter;
    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // This runs on the very first draw and on the first draw after onFacePointsChanged. It
        // rebuilds both meshes before anything is bound, so the pass below reads the current
        // points.
        if (!this.needsWarpInit) {
            this.needsWarpInit = true;
            buildWarpMeshes();
        }
        // Pass 1 uses the base pass-through program. Errors are checked at three points, and the
        // labels 1, 2 and 3 in the log show which stage reported one. glGetError returns one
        // recorded error and clears it.
        GLES20.glUseProgram(this.mGLProgId);
        int errorCode1 = GLES20.glGetError();
        if (errorCode1 != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(errorCode1));
        }
        // Nothing is drawn until the base class marks itself initialized. Before that, the mesh
        // rebuild above may already have run.
        if (this.mIsInitialized) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glUniform1f(this.mixCoefLocation, 1.0f);
            GLES20.glUniform1f(this.isOriginLocation, 1.0f);
            float[] black = {0.0f, 0.0f, 0.0f, 1.0f};
            GLES20.glUniform4fv(this.colorTextureLocation, 1, black, 0);
            // A textureId of -1 skips binding the input texture for the full-quad pass, so unit 0
            // keeps whatever was bound before.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.mGLUniformTexture, 0);
            }
            int errorCode2 = GLES20.glGetError();
            if (errorCode2 != GLES20.GL_NO_ERROR) {
                Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(errorCode2));
            }
            // Both caller buffers are rewound so the attribute pointers start at their first
            // vertex. The strip draws 4 vertices of 2 floats each, so each buffer needs at least 8
            // floats.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribPosition);
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.mGLAttribTextureCoordinate);
            int errorCode3 = GLES20.glGetError();
            if (errorCode3 != GLES20.GL_NO_ERROR) {
                Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(errorCode3));
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(this.mGLAttribTextureCoordinate);
            // Blending stays on for both mesh draws. With GL_ONE and GL_ONE_MINUS_SRC_ALPHA, each
            // mesh fragment is added over the quad pass's pixel, which is scaled by one minus the
            // fragment's alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // leftWarped is a new copy each frame, so the y flip below never changes
            // warpedLeftCoordsD and repeated frames do not flip back and forth.
            float[] leftWarped = new float[this.warpedLeftCoordsD.length];
            StringBuilder sb = new StringBuilder();
            sb.append("textureBuffer.get(1) :");
            sb.append(texCoordBuffer.get(1));
            // Flip the y coordinates when the texture coordinates are upside down
            if (texCoordBuffer.get(1) > 0.0f) {
                // The test reads the y of the caller's first texture coordinate. If the strip
                // starts at (0, 1), the positions are copied unchanged. If it starts at (0, 0),
                // each y component is negated, so a position y of 0.3 becomes -0.3.
                int i = 0;
                while (i < this.upperLidMeshCoords.length) {
                    leftWarped[i] = this.warpedLeftCoordsD[i];
                    i++;
                }
            } else {
                // Odd indices 1, 3, 5 and so on are the y halves of the interleaved x, y pairs.
                // The loop bound is upperLidMeshCoords.length, which is 240, the same as
                // warpedLeftCoordsD, so every entry is written.
                for (int i = 0; i < this.upperLidMeshCoords.length; i++) {
                    if (i % 2 == 1) {
                        leftWarped[i] = -this.warpedLeftCoordsD[i];
                    } else {
                        leftWarped[i] = this.warpedLeftCoordsD[i];
                    }
                }
            }
            // The second mesh gets the same copy-or-flip, decided by the same texture coordinate,
            // so both meshes always end up in the same orientation.
            float[] rightWarped = new float[this.warpedRightCoordsB.length];
            if (texCoordBuffer.get(1) > 0.0f) {
                int i = 0;
                while (i < this.lowerLidMeshCoords.length) {
                    rightWarped[i] = this.warpedRightCoordsB[i];
                    i++;
                }
            } else {
                for (int i = 0; i < this.lowerLidMeshCoords.length; i++) {
                    if (i % 2 == 1) {
                        rightWarped[i] = -this.warpedRightCoordsB[i];
                    } else {
                        rightWarped[i] = this.warpedRightCoordsB[i];
                    }
                }
            }
            // Pass 2 switches to the mesh program and refetches its uniform locations. It then
            // runs the tasks queued through runOnDraw, including TextureUploadTask from
            // loadShadowBitmap. A texture queued before this frame can therefore be used in this
            // same frame.
            GLES20.glUseProgram(this.programId);
            initUniformLocations();
            runPendingOnDrawTasks();
            // If no shadow texture exists yet (nothing is selected, or the upload produced none),
            // only the full-quad pass reaches the output. The method then returns with blending
            // still enabled and depth testing still disabled.
            if (this.shadowTextureId.get() == -1) {
                return;
            }
            // Android's GLES20 binding takes client-side vertex data from direct, native-order
            // buffers. These are allocated anew each frame at 240 floats, or 960 bytes, each.
            FloatBuffer upperLidVertexBuffer = ByteBuffer.allocateDirect(leftWarped.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            upperLidVertexBuffer.put(leftWarped).position(0);
            GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, upperLidVertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttribLocation);
            // inputTextureCoordinate receives the unmapped landmark mesh. All three attribute
            // arrays list the same 120 vertices in the same order, and that order is what ties
            // each template triangle to its eye triangle.
            FloatBuffer upperLidTexCoordBuffer = ByteBuffer.allocateDirect(this.warpedLeftCoordsC.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            upperLidTexCoordBuffer.put(this.warpedLeftCoordsC).position(0);
            GLES20.glVertexAttribPointer(this.textureCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, upperLidTexCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.textureCoordAttribLocation);
            // inputTextureCoordinate2 receives the fixed template mesh, a unit-square layout that
            // stays the same whatever the face.
            FloatBuffer upperLidTemplateBuffer = ByteBuffer.allocateDirect(this.upperLidMeshCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            upperLidTemplateBuffer.put(this.upperLidMeshCoords).position(0);
            GLES20.glVertexAttribPointer(this.textureCoord2AttribLocation, 2, GLES20.GL_FLOAT, false, 0, upperLidTemplateBuffer);
            GLES20.glEnableVertexAttribArray(this.textureCoord2AttribLocation);
            // Unit 0 gets the input image and unit 1 the shadow texture. The two sampler uniforms
            // are set to those unit numbers, 0 and 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.inputImageTextureLocation, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.shadowTextureId.get());
            GLES20.glUniform1i(this.inputImageTexture2Location, 1);
            // These uniforms stay set on programId for the second mesh draw, so they are not
            // repeated there. isOrigin is 0 for both mesh draws.
            GLES20.glUniform1f(this.mixCoefLocation, this.mixCoefficient);
            GLES20.glUniform1f(this.isOriginLocation, 0.0f);
            GLES20.glUniform4fv(this.colorTextureLocation, 1, this.shadowColor, 0);
            GLES20.glUniform3fv(this.browPickColorLocation, 1, this.pickColor, 0);
            // 240 floats divided by 2 gives 120 vertices, which GL_TRIANGLES draws as 40 separate
            // triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, leftWarped.length / 2);
            // The second mesh reuses the same attribute slots, textures and uniforms; only the
            // three vertex arrays change.
            FloatBuffer lowerLidVertexBuffer = ByteBuffer.allocateDirect(rightWarped.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            lowerLidVertexBuffer.put(rightWarped).position(0);
            GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, lowerLidVertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttribLocation);
            FloatBuffer lowerLidTexCoordBuffer = ByteBuffer.allocateDirect(this.warpedRightCoordsC.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            lowerLidTexCoordBuffer.put(this.warpedRightCoordsC).position(0);
            GLES20.glVertexAttribPointer(this.textureCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, lowerLidTexCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.textureCoordAttribLocation);
            FloatBuffer lowerLidTemplateBuffer = ByteBuffer.allocateDirect(this.lowerLidMeshCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            lowerLidTemplateBuffer.put(this.lowerLidMeshCoords).position(0);
            GLES20.glVertexAttribPointer(this.textureCoord2AttribLocation, 2, GLES20.GL_FLOAT, false, 0, lowerLidTemplateBuffer);
            GLES20.glEnableVertexAttribArray(this.textureCoord2AttribLocation);
            // This draws the second mesh's 40 triangles, again 240 / 2 vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rightWarped.length / 2);
            GLES20.glDisableVertexAttribArray(this.positionAttribLocation);
            GLES20.glDisableVertexAttribArray(this.textureCoordAttribLocation);
            GLES20.glDisableVertexAttribArray(this.textureCoord2AttribLocation);
            // Depth testing is restored here. The unbind applies to texture unit 1, the last
            // active unit, so unit 0 stays bound to textureId.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * The 20 anchor arrays are stored by reference, not copied. The parameter order differs from
     * the field declaration order (rightCorner is fifth), so callers must follow this signature,
     * as copyFilter does. The new anchors take effect on the next mesh rebuild, which this method
     * does not trigger.
     */
    public void setFacePointArrays(float[] leftBrow, float[] leftLid, float[] leftCorner, float[] rightBrow, float[] rightCorner, float[] rightLid, float[] rightTop, float[] rightInner, float[] rightOuter, float[] rightCenter, float[] rightLower, float[] rightBottom, float[] rightTail, float[] rightHead, float[] rightMid, float[] rightSide, float[] rightEdge, float[] leftRegion, float[] rightRegion, float[] brow) {
        this.eyeAnchorLeftBrow = leftBrow;
        this.eyeAnchorLeftLid = leftLid;
        this.eyeAnchorLeftCorner = leftCorner;
        this.eyeAnchorRightBrow = rightBrow;
        this.eyeAnchorRightCorner = rightCorner;
        this.eyeAnchorRightLid = rightLid;
        this.eyeAnchorRightTop = rightTop;
        this.eyeAnchorRightInner = rightInner;
        this.eyeAnchorRightOuter = rightOuter;
        this.eyeAnchorRightCenter = rightCenter;
        this.eyeAnchorRightLower = rightLower;
        this.eyeAnchorRightBottom = rightBottom;
        this.eyeAnchorRightTail = rightTail;
        this.eyeAnchorRightHead = rightHead;
        this.eyeAnchorRightMid = rightMid;
        this.eyeAnchorRightSide = rightSide;
        this.eyeAnchorRightEdge = rightEdge;
        this.eyeLeftRegion = leftRegion;
        this.eyeRightRegion = rightRegion;
        this.browRegion = brow;
    }

    /**
     * Each array is split into 16 new two-float points from indices 0 to 31. A shorter array
     * throws ArrayIndexOutOfBoundsException partway through, after some fields have already
     * changed. This method does not clear needsWarpInit, so on its own it only affects meshes
     * built later, on the first draw or after onFacePointsChanged.
     */
    public void setEyeSourcePoints(float[] leftEyeSourcePoints, float[] rightEyeSourcePoints) {
        this.leftEyeSourcePoints = leftEyeSourcePoints;
        this.rightEyeSourcePoints = rightEyeSourcePoints;
        this.leftEyeLandmark0 = new float[]{leftEyeSourcePoints[0], leftEyeSourcePoints[1]};
        this.leftEyeLandmark1 = new float[]{leftEyeSourcePoints[2], leftEyeSourcePoints[3]};
        this.leftEyeLandmark2 = new float[]{leftEyeSourcePoints[4], leftEyeSourcePoints[5]};
        this.leftEyeLandmark3 = new float[]{leftEyeSourcePoints[6], leftEyeSourcePoints[7]};
        this.leftEyeLandmark4 = new float[]{leftEyeSourcePoints[8], leftEyeSourcePoints[9]};
        this.leftEyeLandmark5 = new float[]{leftEyeSourcePoints[10], leftEyeSourcePoints[11]};
        this.leftEyeLandmark6 = new float[]{leftEyeSourcePoints[12], leftEyeSourcePoints[13]};
        this.leftEyeLandmark7 = new float[]{leftEyeSourcePoints[14], leftEyeSourcePoints[15]};
        this.leftEyeLandmark8 = new float[]{leftEyeSourcePoints[16], leftEyeSourcePoints[17]};
        this.leftEyeLandmark9 = new float[]{leftEyeSourcePoints[18], leftEyeSourcePoints[19]};
        this.leftEyeLandmark10 = new float[]{leftEyeSourcePoints[20], leftEyeSourcePoints[21]};
        this.leftEyeLandmark11 = new float[]{leftEyeSourcePoints[22], leftEyeSourcePoints[23]};
        this.leftEyeLandmark12 = new float[]{leftEyeSourcePoints[24], leftEyeSourcePoints[25]};
        this.leftEyeLandmark13 = new float[]{leftEyeSourcePoints[26], leftEyeSourcePoints[27]};
        this.leftEyeLandmark14 = new float[]{leftEyeSourcePoints[28], leftEyeSourcePoints[29]};
        this.leftEyeLandmark15 = new float[]{leftEyeSourcePoints[30], leftEyeSourcePoints[31]};
        this.rightEyeLandmark0 = new float[]{rightEyeSourcePoints[0], rightEyeSourcePoints[1]};
        this.rightEyeLandmark1 = new float[]{rightEyeSourcePoints[2], rightEyeSourcePoints[3]};
        this.rightEyeLandmark2 = new float[]{rightEyeSourcePoints[4], rightEyeSourcePoints[5]};
        this.rightEyeLandmark3 = new float[]{rightEyeSourcePoints[6], rightEyeSourcePoints[7]};
        this.eyeLidMeshA = new float[]{rightEyeSourcePoints[8], rightEyeSourcePoints[9]};
        this.eyeLidMeshB = new float[]{rightEyeSourcePoints[10], rightEyeSourcePoints[11]};
        this.warpedLeftCoordsA = new float[]{rightEyeSourcePoints[12], rightEyeSourcePoints[13]};
        this.warpedLeftCoordsB = new float[]{rightEyeSourcePoints[14], rightEyeSourcePoints[15]};
        this.warpedRightCoordsA = new float[]{rightEyeSourcePoints[16], rightEyeSourcePoints[17]};
        this.rightEyeLandmark9 = new float[]{rightEyeSourcePoints[18], rightEyeSourcePoints[19]};
        this.rightEyeLandmark10 = new float[]{rightEyeSourcePoints[20], rightEyeSourcePoints[21]};
        this.rightEyeLandmark11 = new float[]{rightEyeSourcePoints[22], rightEyeSourcePoints[23]};
        this.rightEyeLandmark12 = new float[]{rightEyeSourcePoints[24], rightEyeSourcePoints[25]};
        this.rightEyeLandmark13 = new float[]{rightEyeSourcePoints[26], rightEyeSourcePoints[27]};
        this.rightEyeLandmark14 = new float[]{rightEyeSourcePoints[28], rightEyeSourcePoints[29]};
        this.rightEyeLandmark15 = new float[]{rightEyeSourcePoints[30], rightEyeSourcePoints[31]};
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the shadow texture is deleted. This needs the GL context
        // current. Storing -1 makes a later onDestroy skip the delete and makes draw skip the mesh
        // pass.
        super.onDestroy();
        if (this.shadowTextureId.get() != -1) {
            int[] textures = {this.shadowTextureId.get()};
            GLES20.glDeleteTextures(1, textures, 0);
            this.shadowTextureId.set(-1);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        this.programId = OpenGlUtils.loadProgram(this.vertexShaderSource, this.fragmentShaderSource);
        this.positionAttribLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.textureCoordAttribLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.textureCoord2AttribLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate2");
        this.inputImageTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.inputImageTexture2Location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
        loadShadowBitmap(createShadowBitmapSource());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    /**
     * The returned provider chooses the bitmap lazily each time it is invoked, from the static
     * MakeupStatus selections. A selected eyeshadow wins over a selected theme. A theme counts
     * only if its ThemeParam and that param's eyeshadow are both non-null. With neither, the
     * provider returns null.
     */
    private BitmapProvider createShadowBitmapSource() {
        // Each invocation builds a new EyeshadowSource or ThemeManager from the filter's Context,
        // so nothing is cached between uploads.
        return () -> {
            Bitmap shadowBitmap = null;
            if (MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos != -1) {
                EyeshadowSource source = new EyeshadowSource(EyeBrightenFilter.this.context);
                shadowBitmap = source.getBitmap(MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos);
            } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                ThemeManager themeManager = new ThemeManager(EyeBrightenFilter.this.context);
                ThemeParam themeParam = themeManager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                if (themeParam != null && themeParam.getEyeshadow() != null) {
                    shadowBitmap = themeManager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyeshadow().getRes_name());
                }
            }
            return shadowBitmap;
        };
    }

    /**
     * A width or height of 0 gives float Infinity rather than an exception. How setFloatVec2
     * applies the value is decided by the base class.
     */
    private void setTexelSize(float width, float height) {
        setFloatVec2(this.singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    @Override // app.beauty.filter.ValueListener
    public void onValueChanged(float value) {
        setMixCoefficient(value);
    }

    /**
     * The upload is queued rather than run, and it executes inside draw's runPendingOnDrawTasks
     * with the mesh program in use. shadowTextureId is handed to the task as the slot that draw
     * and onDestroy read.
     */
    public void loadShadowBitmap(BitmapProvider bitmapProvider) {
        runOnDraw(new TextureUploadTask(this.shadowTextureId, bitmapProvider, true));
    }

    /**
     * The reference is kept, so later writes into the caller's array show up in later frames. draw
     * reads its first three floats.
     */
    public void setPickColor(float[] pickColor) {
        this.pickColor = pickColor;
    }

    /**
     * glUniform4fv reads four floats from this array on each mesh pass. Because the reference is
     * kept, the caller's later writes take effect.
     */
    public void setShadowColor(float[] color) {
        this.shadowColor = color;
    }

    /**
     * This value is read on every mesh pass. onValueChanged and copyFilter also set it through
     * this method.
     */
    public void setMixCoefficient(float coefficient) {
        this.mixCoefficient = coefficient;
    }
}
