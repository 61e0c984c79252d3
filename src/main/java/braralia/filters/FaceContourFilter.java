/*
 * Draws a face-contour effect in two stages. First the input frame is copied to the target with
 * the base pass-through program. Then a 42-triangle mesh spanning the face is blended over it
 * twice with a second shader program read from raw resources. The mesh positions come from face
 * landmarks plus four corner points derived from them; the constructor and onFacePointsChanged
 * recompute them, while the mesh's texture coordinates are constants. Face, contour and highlight
 * bitmaps come from BitmapProvider objects whose uploads are queued with runOnDraw and run inside
 * draw before texture units 0 to 2 are bound.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import makeup.FaceContourSource;
import makeup.ThemeManager;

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

import app.beauty.filter.BitmapTextureFilter;
import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.BlurredFeatureRenderer;
import app.geometry.TextFileReader;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;
import app.geometry.PointMapper;

/**
 * Acts as a FacePointsListener, whose callback rebuilds the mesh, and as a ValueListener, whose
 * single value drives only the shadow ratio. The shader strings passed to super form the base
 * program used for the first pass of draw; the contour program is a separate one held in
 * programId.
 */
public class FaceContourFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {
  private Context context;

  /**
   * Landmark set read by the mesh code and, when getBitmap is called, by the face-bitmap provider;
   * computeBasePoints replaces it on every onFacePointsChanged call. The indices used are 0, 4, 8,
   * 12, 14, 16, 18, 20, 24, 28, 32, 36, 39, 43, 46, 49, 52, 55, 58, 61 and 87, so getPoint must
   * answer for each of them.
   */
  private FacePoints facePoints;

  /**
   * Shader text for the contour program; the constructor reads it from raw resources, but it is
   * compiled only in onInit.
   */
  private String vertexShaderSource;
  private String fragmentShaderSource;

  //包围脸部的四个角点
  private float[] topLeftPoint;
  private float[] topRightPoint;
  private float[] bottomLeftPoint;
  private float[] bottomRightPoint;


  //顶点坐标数组的长度
  private volatile int vertexCount;

  //纹理坐标点的buffer
  private FloatBuffer textureCoordBuffer;
  //texture坐标点的buffer
  private FloatBuffer positionBuffer;
  //position坐标点的buffer
  private FloatBuffer flippedPositionBuffer;
  //SV去加载自动生成的几个属性
  private int positionHandle;
  /**
   * Second per-vertex coordinate attribute; draw feeds it the unmapped landmark coordinates from
   * positionBuffer rather than values in the 0-1 texture range.
   */
  private int textureCoordHandle;
  private int texture2CoordHandle;
  /**
   * Sampler uniforms that draw points at texture units 0, 1 and 2 for the face, contour and
   * highlight textures.
   */
  private int imageTextureHandle;
  private int imageTexture2Handle;
  private int imageTexture3Handle;

  //渐变阴影的比例
  private volatile float shadowRatio;
  //高亮的比例
  private volatile float highLightRatio;

  //SV中相关的几个属性
  private int shadowRatioLocation;
  private int highLightRatioLocation;
  /**
   * Float flag uniform that draw toggles between its two mesh draws: 1.0 for the first and 0.0 for
   * the second.
   */
  private int drawHighLightLocation;

  /**
   * Stays -1 until onInit loads the contour program; draw reaches glUseProgram(programId) only
   * after its mIsInitialized check has passed.
   */
  private int programId = -1;

  /**
   * Texture ids for the face, contour and highlight images, with -1 meaning none. Each holder is
   * handed to its TextureUploadTask, read with get() when draw binds it, and reset to -1 by
   * onDestroy after deletion.
   */
  private AtomicInteger texture1Id = new AtomicInteger(-1);
  private AtomicInteger texture2Id = new AtomicInteger(-1);
  private AtomicInteger texture3Id = new AtomicInteger(-1);
  /**
   * Set to true just before fetchShaderLocations runs, so the lookup happens once and stays in
   * force for the life of the instance.
   */
  private boolean locationsResolved = false;

  /**
   * Builds all CPU-side geometry up front: the corner points first, then the fixed texture
   * coordinates, then the position buffers. computeBasePoints and updatePositionBuffers index the
   * facePoints passed here directly, so it must already hold the landmarks.
   */
  public FaceContourFilter(Context context, FacePoints facePoints) {
    // Pass-through shaders for the base program: positions go straight to gl_Position with w
    // forced to 1, and the input texture is sampled unchanged. Draw uses this program only for its
    // first pass.
    super("attribute vec4 position;" +
        "attribute vec4 inputTextureCoordinate;\n" +
        " varying vec2 textureCoordinate;\n" +
        " void main()\n" +
        "{" +
        "    gl_Position = vec4(position.xyz, 1.0); " +
        "   textureCoordinate = inputTextureCoordinate.xy;\n" +
        "}",
        "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}");
    this.context = context;
    this.facePoints = facePoints;
    vertexShaderSource = TextFileReader.readRawResource(context, R.raw.stereo_face_vertex_shader);
    fragmentShaderSource = TextFileReader.readRawResource(this.context, R.raw.stereoface_fragment_shader);
    // Order matters: updatePositionBuffers dereferences the four corner arrays, which stay null
    // until this call has filled them.
    computeBasePoints(this.facePoints);
    initTextureCoordBuffer();
    updatePositionBuffers();
  }


  //定义整体轮廓+阴影+高亮的基本位置图形
  private void computeBasePoints(FacePoints facePoints) {
    this.facePoints = facePoints;
    // Offset from point 43 to point 49. Scaled copies of it move the corners off the widened line
    // through points 0 and 32: 1.6 times backward for the top pair and 2.8 times forward for the
    // bottom pair.
    float[] p49_sub_p43 = new float[]{
        facePoints.getPoint(49)[0] - facePoints.getPoint(43)[0],
        facePoints.getPoint(49)[1] - facePoints.getPoint(43)[1],
    };
    // Midpoint of points 0 and 32; both points are pushed outward from this centre.
    float[] pTemp = new float[]{(facePoints.getPoint(0)[0] + facePoints.getPoint(32)[0]) / 2, (facePoints.getPoint(0)[1] + facePoints.getPoint(32)[1]) / 2};

    float[] pFace = new float[]{facePoints.getPoint(0)[0] - pTemp[0], facePoints.getPoint(0)[1] - pTemp[1]};
    // Scaling the offset from the midpoint by 1.2 moves point 0 20 percent further out. For
    // example, p0 = (100, 200) and p32 = (300, 200) give midpoint (200, 200), offset (-100, 0),
    // scaled offset (-120, 0) and v2Temp = (80, 200).
    float[] pFace1 = new float[]{pFace[0] * 1.2f, pFace[1] * 1.2f};

    float[] v2Temp = new float[]{pFace1[0] + pTemp[0], pFace1[1] + pTemp[1]};

    float[] pFace2 = new float[]{facePoints.getPoint(32)[0] - pTemp[0], facePoints.getPoint(32)[1] - pTemp[1]};
    float[] pFace22 = new float[]{pFace2[0] * 1.2f, pFace2[1] * 1.2f};

    // Same widening applied to point 32; with the numbers above, v4Temp = (320, 200).
    float[] v4Temp = new float[]{pFace22[0] + pTemp[0], pFace22[1] + pTemp[1]};


    float[] p49_sub_p43Temp1 = new float[]{p49_sub_p43[0] * 1.6f, p49_sub_p43[1] * 1.6f};

    // Continuing the example with p43 = (200, 220) and p49 = (200, 240): the offset is (0, 20).
    // The top corners shift by (0, -32) to (80, 168) and (320, 168), and the bottom corners shift
    // by (0, 56) to (80, 256) and (320, 256). Because the shift follows the 43-to-49 direction,
    // the quad rotates with it instead of staying axis-aligned.
    float[] p49_sub_p43Temp2 = new float[]{p49_sub_p43[0] * 2.8f, p49_sub_p43[1] * 2.8f};


    //左上角
    float[] pFace3 = new float[]{v2Temp[0] - p49_sub_p43Temp1[0], v2Temp[1] - p49_sub_p43Temp1[1]};
    topLeftPoint = new float[]{pFace3[0], pFace3[1]};

    //右上角
    float[] pFace33 = new float[]{v4Temp[0] - p49_sub_p43Temp1[0], v4Temp[1] - p49_sub_p43Temp1[1]};
    topRightPoint = new float[]{pFace33[0], pFace33[1]};

    //左下角
    float[] pFace4 = new float[]{v2Temp[0] + p49_sub_p43Temp2[0], v2Temp[1] + p49_sub_p43Temp2[1]};
    bottomLeftPoint = new float[]{pFace4[0], pFace4[1]};

    //右下角
    float[] pFace44 = new float[]{v4Temp[0] + p49_sub_p43Temp2[0], v4Temp[1] + p49_sub_p43Temp2[1]};
    bottomRightPoint = new float[]{pFace44[0], pFace44[1]};

  }

  //根据轮廓点设置在处理过程中需要的当前图像的位置顶点buffer
  private void updatePositionBuffers() {
    // The image size comes from the static BmpData fields, so they must describe the image the
    // landmarks belong to before this runs; the mapper built from them performs the conversion at
    // mapPoints.
    int imageWidth = BmpData.sBmpWidth;
    int imageHeight = BmpData.sBmpHeight;
    // Each row of the array below is one triangle of three (x, y) points. There are fans from
    // bottomLeftPoint along points 0 to 16 and from bottomRightPoint along 32 to 16, interior
    // triangles around 43, 52, 61, 46 and 87, and closing triangles near the top between 36, 39
    // and the two top corners. The row order must match the texture-coordinate array in
    // initTextureCoordBuffer exactly, because draw pairs the two buffers vertex by vertex.
    PointMapper mapper = new PointMapper(imageWidth, imageHeight);
    //42个三角形，共126个点、252个坐标
    float[] facePositions = new float[]{topLeftPoint[0],topLeftPoint[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],bottomLeftPoint[0],bottomLeftPoint[1],
                    topRightPoint[0],topRightPoint[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],bottomRightPoint[0],bottomRightPoint[1],
                    bottomLeftPoint[0],bottomLeftPoint[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],facePoints.getPoint(4)[0],facePoints.getPoint(4)[1],
                    bottomLeftPoint[0],bottomLeftPoint[1],facePoints.getPoint(4)[0],facePoints.getPoint(4)[1],facePoints.getPoint(8)[0],facePoints.getPoint(8)[1],
                    bottomLeftPoint[0],bottomLeftPoint[1],facePoints.getPoint(8)[0],facePoints.getPoint(8)[1],facePoints.getPoint(12)[0],facePoints.getPoint(12)[1],
                    bottomLeftPoint[0],bottomLeftPoint[1],facePoints.getPoint(12)[0],facePoints.getPoint(12)[1],facePoints.getPoint(14)[0],facePoints.getPoint(14)[1],
                    bottomLeftPoint[0],bottomLeftPoint[1],facePoints.getPoint(14)[0],facePoints.getPoint(14)[1],facePoints.getPoint(16)[0],facePoints.getPoint(16)[1],
                    bottomRightPoint[0],bottomRightPoint[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],facePoints.getPoint(28)[0],facePoints.getPoint(28)[1],
                    bottomRightPoint[0],bottomRightPoint[1],facePoints.getPoint(28)[0],facePoints.getPoint(28)[1],facePoints.getPoint(24)[0],facePoints.getPoint(24)[1],
                    bottomRightPoint[0],bottomRightPoint[1],facePoints.getPoint(24)[0],facePoints.getPoint(24)[1],facePoints.getPoint(20)[0],facePoints.getPoint(20)[1],
                    bottomRightPoint[0],bottomRightPoint[1],facePoints.getPoint(20)[0],facePoints.getPoint(20)[1],facePoints.getPoint(18)[0],facePoints.getPoint(18)[1],
                    bottomRightPoint[0],bottomRightPoint[1],facePoints.getPoint(18)[0],facePoints.getPoint(18)[1],facePoints.getPoint(16)[0],facePoints.getPoint(16)[1],
                    facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(36)[0],facePoints.getPoint(36)[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],
                    facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(55)[0],facePoints.getPoint(55)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],
                    facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(39)[0],facePoints.getPoint(39)[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],
                    facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(58)[0],facePoints.getPoint(58)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],
                    facePoints.getPoint(52)[0],facePoints.getPoint(52)[1],facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],
                    facePoints.getPoint(52)[0],facePoints.getPoint(52)[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],facePoints.getPoint(4)[0],facePoints.getPoint(4)[1],
                    facePoints.getPoint(52)[0],facePoints.getPoint(52)[1],facePoints.getPoint(4)[0],facePoints.getPoint(4)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],
                    facePoints.getPoint(52)[0],facePoints.getPoint(52)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(55)[0],facePoints.getPoint(55)[1],
                    facePoints.getPoint(52)[0],facePoints.getPoint(52)[1],facePoints.getPoint(55)[0],facePoints.getPoint(55)[1],facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],
                    facePoints.getPoint(61)[0],facePoints.getPoint(61)[1],facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],
                    facePoints.getPoint(61)[0],facePoints.getPoint(61)[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],facePoints.getPoint(28)[0],facePoints.getPoint(28)[1],
                    facePoints.getPoint(61)[0],facePoints.getPoint(61)[1],facePoints.getPoint(28)[0],facePoints.getPoint(28)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],
                    facePoints.getPoint(61)[0],facePoints.getPoint(61)[1],facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(58)[0],facePoints.getPoint(58)[1],
                    facePoints.getPoint(61)[0],facePoints.getPoint(61)[1],facePoints.getPoint(58)[0],facePoints.getPoint(58)[1],facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],
                    facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(4)[0],facePoints.getPoint(4)[1],facePoints.getPoint(8)[0],facePoints.getPoint(8)[1],
                    facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(8)[0],facePoints.getPoint(8)[1],facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],
                    facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(28)[0],facePoints.getPoint(28)[1],facePoints.getPoint(24)[0],facePoints.getPoint(24)[1],
                    facePoints.getPoint(46)[0],facePoints.getPoint(46)[1],facePoints.getPoint(24)[0],facePoints.getPoint(24)[1],facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(8)[0],facePoints.getPoint(8)[1],facePoints.getPoint(12)[0],facePoints.getPoint(12)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(12)[0],facePoints.getPoint(12)[1],facePoints.getPoint(14)[0],facePoints.getPoint(14)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(14)[0],facePoints.getPoint(14)[1],facePoints.getPoint(16)[0],facePoints.getPoint(16)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(24)[0],facePoints.getPoint(24)[1],facePoints.getPoint(20)[0],facePoints.getPoint(20)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(20)[0],facePoints.getPoint(20)[1],facePoints.getPoint(18)[0],facePoints.getPoint(18)[1],
                    facePoints.getPoint(87)[0],facePoints.getPoint(87)[1],facePoints.getPoint(18)[0],facePoints.getPoint(18)[1],facePoints.getPoint(16)[0],facePoints.getPoint(16)[1],
                    facePoints.getPoint(16)[0],facePoints.getPoint(16)[1],bottomLeftPoint[0],bottomLeftPoint[1],bottomRightPoint[0],bottomRightPoint[1],
                    facePoints.getPoint(36)[0],facePoints.getPoint(36)[1],facePoints.getPoint(0)[0],facePoints.getPoint(0)[1],topLeftPoint[0],topLeftPoint[1],
                    facePoints.getPoint(36)[0],facePoints.getPoint(36)[1],topLeftPoint[0],topLeftPoint[1],facePoints.getPoint(39)[0],facePoints.getPoint(39)[1],
                    facePoints.getPoint(36)[0],facePoints.getPoint(36)[1],facePoints.getPoint(39)[0],facePoints.getPoint(39)[1],facePoints.getPoint(43)[0],facePoints.getPoint(43)[1],
                    facePoints.getPoint(39)[0],facePoints.getPoint(39)[1],facePoints.getPoint(32)[0],facePoints.getPoint(32)[1],topRightPoint[0],topRightPoint[1],
                    facePoints.getPoint(39)[0],facePoints.getPoint(39)[1],topRightPoint[0],topRightPoint[1],topLeftPoint[0],topLeftPoint[1]};
    //把点坐标转换到openGL坐标下
    vertexCount = facePositions.length;
    // vertexCount holds the float count, 252, not the vertex count; draw divides it by 2 to submit
    // 126 vertices.
    float[] glPositions = new float[vertexCount ];
    // glPositions receives the mapped copy while facePositions keeps the original values. Both are
    // needed: positionBuffer takes the unmapped ones and flippedPositionBuffer the mapped, flipped
    // ones.
    mapper.mapPoints(facePositions, glPositions);
    //取反
    float[] flippedPositions = new float[vertexCount ];
    // Negates every odd index, that is every y, and leaves x alone; for example, mapped (0.2, 0.5)
    // becomes (0.2, -0.5).
    for (int i = 0 ; i < vertexCount ; i++) {
      if (i % 2 == 1) {
        flippedPositions[i] = -glPositions[i];
      } else {
        flippedPositions[i] = glPositions[i];
      }
    }
    // Each buffer is allocated on the first call, sized for vertexCount floats, and reused on
    // later calls. Reuse fits because facePositions always has the same 252 entries. clear()
    // resets position and limit before each put.
    if (positionBuffer == null) {
      positionBuffer = ByteBuffer.allocateDirect(vertexCount  * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
    positionBuffer.clear();
    // Unmapped coordinates for the second coordinate attribute; position(0) rewinds after put so
    // GL reads from the start.
    positionBuffer.put(facePositions).position(0);
    if (flippedPositionBuffer == null) {
      flippedPositionBuffer = ByteBuffer.allocateDirect(vertexCount  * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
    flippedPositionBuffer.clear();
    flippedPositionBuffer.put(flippedPositions).position(0);
  }

  /**
   * The four bounding corners take the corners of the 0-1 texture square, and each landmark takes
   * a fixed coordinate inside it. This array does not depend on the detected points, so it is
   * built once in the constructor and never rebuilt by onFacePointsChanged.
   */
  private void initTextureCoordBuffer() {
    //与位置顶点一一对应的纹理坐标，针对脸部轮廓的位置来定义的
    float[] top_left_texture_coord = new float[]{0.0f, 0.0f};
    float[] top_right_texture_coord = new float[]{1.0f, 0.0f};
    float[] bottom_left_texture_coord = new float[]{0.0f, 1.0f};
    float[] bottom_right_texture_coord = new float[]{1.0f, 1.0f};
    // Since top_left is (0, 0) and bottom_right is (1, 1), x grows toward the right-hand corners
    // and y grows toward the bottom corners.
    float[] p0_texture_coord = new float[]{0.014705882f, 0.39330024f};
    float[] p4_texture_coord = new float[]{0.009803922f, 0.55583125f};
    float[] p8_texture_coord = new float[]{0.08496732f, 0.764268f};
    float[] p12_texture_coord = new float[]{0.19607843f, 0.8970223f};
    float[] p14_texture_coord = new float[]{0.31862745f, 0.96898264f};
    float[] p16_texture_coord = new float[]{0.5f, 0.9937965f};
    float[] p18_texture_coord = new float[]{0.6813725f, 0.96898264f};
    float[] p20_texture_coord = new float[]{0.8039216f, 0.8970223f};
    float[] p24_texture_coord = new float[]{0.9150327f, 0.764268f};
    float[] p28_texture_coord = new float[]{0.99346405f, 0.55583125f};
    float[] p32_texture_coord = new float[]{0.9885621f, 0.39330024f};
    float[] p36_texture_coord = new float[]{0.30882353f, 0.34987593f};
    float[] p39_texture_coord = new float[]{0.6813725f, 0.34987593f};
    float[] p43_texture_coord = new float[]{0.5f, 0.41439205f};
    float[] p46_texture_coord = new float[]{0.5f, 0.617866f};
    float[] p87_texture_coord = new float[]{0.5f, 0.7394541f};
    float[] p52_texture_coord = new float[]{0.18300654f, 0.49627793f};
    float[] p55_texture_coord = new float[]{0.3888889f, 0.4739454f};
    float[] p58_texture_coord = new float[]{0.6111111f, 0.4739454f};
    float[] p61_texture_coord = new float[]{0.8169935f, 0.49627793f};
    // Row k here supplies the coordinates for row k of facePositions. For example, the first row
    // pairs topLeftPoint, point 0 and bottomLeftPoint with (0, 0), (0.0147, 0.3933) and (0, 1).
    float[] textureCoords = new float[]{top_left_texture_coord[0],top_left_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],bottom_left_texture_coord[0],bottom_left_texture_coord[1],
                    top_right_texture_coord[0],top_right_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],bottom_right_texture_coord[0],bottom_right_texture_coord[1],
                    bottom_left_texture_coord[0],bottom_left_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],p4_texture_coord[0],p4_texture_coord[1],
                    bottom_left_texture_coord[0],bottom_left_texture_coord[1],p4_texture_coord[0],p4_texture_coord[1],p8_texture_coord[0],p8_texture_coord[1],
                    bottom_left_texture_coord[0],bottom_left_texture_coord[1],p8_texture_coord[0],p8_texture_coord[1],p12_texture_coord[0],p12_texture_coord[1],
                    bottom_left_texture_coord[0],bottom_left_texture_coord[1],p12_texture_coord[0],p12_texture_coord[1],p14_texture_coord[0],p14_texture_coord[1],
                    bottom_left_texture_coord[0],bottom_left_texture_coord[1],p14_texture_coord[0],p14_texture_coord[1],p16_texture_coord[0],p16_texture_coord[1],
                    bottom_right_texture_coord[0],bottom_right_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],p28_texture_coord[0],p28_texture_coord[1],
                    bottom_right_texture_coord[0],bottom_right_texture_coord[1],p28_texture_coord[0],p28_texture_coord[1],p24_texture_coord[0],p24_texture_coord[1],
                    bottom_right_texture_coord[0],bottom_right_texture_coord[1],p24_texture_coord[0],p24_texture_coord[1],p20_texture_coord[0],p20_texture_coord[1],
                    bottom_right_texture_coord[0],bottom_right_texture_coord[1],p20_texture_coord[0],p20_texture_coord[1],p18_texture_coord[0],p18_texture_coord[1],
                    bottom_right_texture_coord[0],bottom_right_texture_coord[1],p18_texture_coord[0],p18_texture_coord[1],p16_texture_coord[0],p16_texture_coord[1],
                    p43_texture_coord[0],p43_texture_coord[1],p36_texture_coord[0],p36_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],
                    p43_texture_coord[0],p43_texture_coord[1],p55_texture_coord[0],p55_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],
                    p43_texture_coord[0],p43_texture_coord[1],p39_texture_coord[0],p39_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],
                    p43_texture_coord[0],p43_texture_coord[1],p58_texture_coord[0],p58_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],
                    p52_texture_coord[0],p52_texture_coord[1],p43_texture_coord[0],p43_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],
                    p52_texture_coord[0],p52_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],p4_texture_coord[0],p4_texture_coord[1],
                    p52_texture_coord[0],p52_texture_coord[1],p4_texture_coord[0],p4_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],
                    p52_texture_coord[0],p52_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],p55_texture_coord[0],p55_texture_coord[1],
                    p52_texture_coord[0],p52_texture_coord[1],p55_texture_coord[0],p55_texture_coord[1],p43_texture_coord[0],p43_texture_coord[1],
                    p61_texture_coord[0],p61_texture_coord[1],p43_texture_coord[0],p43_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],
                    p61_texture_coord[0],p61_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],p28_texture_coord[0],p28_texture_coord[1],
                    p61_texture_coord[0],p61_texture_coord[1],p28_texture_coord[0],p28_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],
                    p61_texture_coord[0],p61_texture_coord[1],p46_texture_coord[0],p46_texture_coord[1],p58_texture_coord[0],p58_texture_coord[1],
                    p61_texture_coord[0],p61_texture_coord[1],p58_texture_coord[0],p58_texture_coord[1],p43_texture_coord[0],p43_texture_coord[1],
                    p46_texture_coord[0],p46_texture_coord[1],p4_texture_coord[0],p4_texture_coord[1],p8_texture_coord[0],p8_texture_coord[1],
                    p46_texture_coord[0],p46_texture_coord[1],p8_texture_coord[0],p8_texture_coord[1],p87_texture_coord[0],p87_texture_coord[1],
                    p46_texture_coord[0],p46_texture_coord[1],p28_texture_coord[0],p28_texture_coord[1],p24_texture_coord[0],p24_texture_coord[1],
                    p46_texture_coord[0],p46_texture_coord[1],p24_texture_coord[0],p24_texture_coord[1],p87_texture_coord[0],p87_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p8_texture_coord[0],p8_texture_coord[1],p12_texture_coord[0],p12_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p12_texture_coord[0],p12_texture_coord[1],p14_texture_coord[0],p14_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p14_texture_coord[0],p14_texture_coord[1],p16_texture_coord[0],p16_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p24_texture_coord[0],p24_texture_coord[1],p20_texture_coord[0],p20_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p20_texture_coord[0],p20_texture_coord[1],p18_texture_coord[0],p18_texture_coord[1],
                    p87_texture_coord[0],p87_texture_coord[1],p18_texture_coord[0],p18_texture_coord[1],p16_texture_coord[0],p16_texture_coord[1],
                    p16_texture_coord[0],p16_texture_coord[1],bottom_left_texture_coord[0],bottom_left_texture_coord[1],bottom_right_texture_coord[0],bottom_right_texture_coord[1],
                    p36_texture_coord[0],p36_texture_coord[1],p0_texture_coord[0],p0_texture_coord[1],top_left_texture_coord[0],top_left_texture_coord[1],
                    p36_texture_coord[0],p36_texture_coord[1],top_left_texture_coord[0],top_left_texture_coord[1],p39_texture_coord[0],p39_texture_coord[1],
                    p36_texture_coord[0],p36_texture_coord[1],p39_texture_coord[0],p39_texture_coord[1],p43_texture_coord[0],p43_texture_coord[1],
                    p39_texture_coord[0],p39_texture_coord[1],p32_texture_coord[0],p32_texture_coord[1],top_right_texture_coord[0],top_right_texture_coord[1],
                    p39_texture_coord[0],p39_texture_coord[1],top_right_texture_coord[0],top_right_texture_coord[1],top_left_texture_coord[0],top_left_texture_coord[1]};
    // A direct, native-order buffer of 252 floats, since Android's glVertexAttribPointer takes
    // vertex data from direct buffers only.
    textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length  * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    textureCoordBuffer.position(0);
    // The position(0) above is applied before put, so this buffer is left positioned at its end;
    // draw rewinds it before each use.
    textureCoordBuffer.put(textureCoords);
  }

  /**
   * Needs programId linked and current, which is why draw calls it right after
   * glUseProgram(programId). A name absent from the shaders yields -1, and GL ignores glUniform
   * calls at location -1.
   */
  private void fetchShaderLocations() {
    positionHandle = GLES20.glGetAttribLocation(this.programId, "position");                      //裁剪后的脸部顶点坐标
    textureCoordHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");    //正常的texture坐标
    texture2CoordHandle = GLES20.glGetAttribLocation(this.programId, "inputTexture2Coordinate"); //脸部轮廓贴图的上纹理坐标
    imageTextureHandle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");        //脸部的纹理
    imageTexture2Handle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");      //脸部轮廓贴图
    imageTexture3Handle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture3");      //脸部高光贴图
    shadowRatioLocation = GLES20.glGetUniformLocation(this.programId, "mShadowRatio");            //脸型的阴影比例
    highLightRatioLocation = GLES20.glGetUniformLocation(this.programId, "mHighLightRatio");          //脸型的高光比例
    // draw sets this uniform with glUniform1f, so the shader has to declare it as a float.
    drawHighLightLocation = GLES20.glGetUniformLocation(this.programId, "isDrawHighLight");
  }

  /**
   * The index argument is ignored. Each call replaces facePoints, recomputes the corners and
   * rewrites both position buffers in place, and draw reads them on its next call. It makes no GL
   * calls.
   */
  @Override
  public void onFacePointsChanged(FacePoints facePoints, int index) {
    computeBasePoints(facePoints);
    updatePositionBuffers();
  }

  /**
   * Builds a sibling filter from the same context and current landmarks and copies both ratios.
   * The three providers are created by this instance, so when they run they read this instance's
   * context and facePoints. When the copy's own onInit runs, it queues three more uploads from
   * providers it creates itself.
   */
  @Override
  public GPUImageFilter copyFilter() {
    FaceContourFilter copy = new FaceContourFilter(context, facePoints);
    copy.setShadowRatio(shadowRatio);
    copy.setHighLightRatio(highLightRatio);
    copy.setFaceTexture(createFaceBitmapSource());
    copy.setContourTexture(createContourBitmapSource());
    copy.setHighlightTexture(createHighlightBitmapSource());
    return copy;
  }

  @Override
  public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    // The base program is made current before the mIsInitialized check. The first pass then draws
    // the incoming frame using the caller's cube and texture buffers.
    GLES20.glUseProgram(mGLProgId);
    //检测有无导致opengl错误的操作
    int error = GLES20.glGetError() ;
    // glGetError returns an error recorded since the last call and clears it, so this log can
    // report a call made before draw, even by another filter; the numeric tags tell the three
    // checkpoints apart.
    if( error != 0) {
      Log.e("GLES" , "1 glGetError: 0x" + Integer.toHexString(error)) ;
    }

    // Returns before any drawing while the base filter is uninitialized, leaving the base program
    // bound.
    if (!mIsInitialized) {
      return;
    }

    //不做深度测试
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    /**
     * 1，绘制原图片的纹理，这种和一般的一样
     */
    if (textureId != -1) {
      // Skipped when textureId is -1, in which case the first pass samples whatever texture unit 0
      // already has bound.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      // Set the sampler texture unit to 0, where we have saved the texture.
      GLES20.glUniform1i(mGLUniformTexture, 0);
    }

    //检测有无导致opengl错误的操作
    error = GLES20.glGetError() ;
    if( error != 0) {
      Log.e("GLES" , "2 glGetError: 0x" + Integer.toHexString(error)) ;
    }

    // Rewound because glVertexAttribPointer reads from the buffer's current position.
    cubeBuffer.position(0);

    //流水线
    GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
    GLES20.glEnableVertexAttribArray(mGLAttribPosition);
    textureBuffer.position(0);
    GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
        textureBuffer);
    GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

    //检测有无导致opengl错误的操作
    error = GLES20.glGetError() ;
    if( error != 0) {
      Log.e("GLES" , "3 glGetError: 0x" + Integer.toHexString(error)) ;
    }

    //绘制四个顶点
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

    GLES20.glDisableVertexAttribArray(mGLAttribPosition);
    GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
    // Blending is enabled for the mesh draws and is still on when draw returns. GL_ONE with
    // GL_ONE_MINUS_SRC_ALPHA adds the source color unscaled and dims the existing pixel by the
    // source alpha. For example, source 0.2 with alpha 0.5 over white gives 0.2 + 1 * 0.5 = 0.7.
    GLES20.glEnable(GLES20.GL_BLEND);
    //OpenGL混合函数.该函数定义了在使用alpha混合时候需要的操作。这里的第一个参数src指定原图（一般指源颜色和alpha值），第二个参数dst指定需要混合的图像（也就是目标颜色和alpha值）
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    /**
     * 2，叠加绘制脸型轮廓纹理
     */
    GLES20.glUseProgram(programId);

    // Locations are looked up here because programId has just been made current; the flag makes
    // the lookup a one-time cost.
    if (!locationsResolved) {
      locationsResolved = true;
      //得到相应的属性值
      fetchShaderLocations();
    }
    // Called after programId is current and before the three texture ids are read. Work queued
    // through runOnDraw, including the TextureUploadTask instances from the setters, therefore
    // runs under this program and can change an id before it is bound.
    runPendingOnDrawTasks();
    //阴影比例
    GLES20.glUniform1f(shadowRatioLocation, shadowRatio);
    //设置高亮的程度
    GLES20.glUniform1f(highLightRatioLocation, highLightRatio);
    //设置绘制高亮
    GLES20.glUniform1f(drawHighLightLocation, 1.0f);
    //设置裁剪的纹理
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // Face texture goes on unit 0, contour on unit 1 and highlight on unit 2. Each sampler uniform
    // is set to the matching unit number, so moving a texture to another unit means changing both
    // calls.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id.get());
    GLES20.glUniform1i(imageTextureHandle, 0);
    //设置轮廓图片的纹理
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id.get());
    GLES20.glUniform1i(imageTexture2Handle, 1);
    //设置高光图片的纹理
    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id.get());
    GLES20.glUniform1i(imageTexture3Handle, 2);
    //position的y坐标是反过来了，所以这里需要和position相反的顶点数据
    flippedPositionBuffer.position(0);
    //保持和主shader模式一样
    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, flippedPositionBuffer);
    GLES20.glEnableVertexAttribArray(positionHandle);
    //纹理坐标是正常的模式不变
    textureCoordBuffer.position(0);
    GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    GLES20.glEnableVertexAttribArray(textureCoordHandle);
    //第二组纹理坐标使用未转换的脸部点坐标
    positionBuffer.position(0);
    // The second coordinate attribute receives positionBuffer's unmapped landmark coordinates, in
    // the same units the FacePoints use.
    GLES20.glVertexAttribPointer(texture2CoordHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
    GLES20.glEnableVertexAttribArray(texture2CoordHandle);
    //绘制高亮
    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount / 2);
    //绘制轮廓
    GLES20.glUniform1f(drawHighLightLocation, 0.0f);
    // The same 126 vertices are drawn a second time with isDrawHighLight at 0, after the first
    // draw used 1. Both draws use the blend state set earlier, so the second is composited over
    // the first.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount / 2);
    GLES20.glDisableVertexAttribArray(positionHandle);
    GLES20.glDisableVertexAttribArray(textureCoordHandle);
    GLES20.glDisableVertexAttribArray(texture2CoordHandle);
    // Depth testing is switched back on here, although it was off when the first pass began.
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    // Unbinds only unit 2, the last active unit; units 0 and 1 keep the face and contour textures
    // bound.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  /**
   * Runs the base teardown first, then deletes each of the three textures whose id is not -1 and
   * resets it to -1, so a second call deletes nothing. glDeleteTextures needs the GL context
   * current.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (texture1Id.get() != -1) {
      GLES20.glDeleteTextures(1, new int[]{texture1Id.get()}, 0);
      texture1Id.set(-1);
    }

    if (texture2Id.get() != -1) {
      GLES20.glDeleteTextures(1, new int[]{texture2Id.get()}, 0);
      texture2Id.set(-1);
    }

    if (texture3Id.get() != -1) {
      GLES20.glDeleteTextures(1, new int[]{texture3Id.get()}, 0);
      texture3Id.set(-1);
    }
  }

  /**
   * Must run with the GL context current, because the contour program is compiled and linked here.
   * The three setters only queue uploads through runOnDraw, so the textures come into being during
   * a later draw.
   */
  @Override
  public void onInit() {
    super.onInit();
    programId = OpenGlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);
    setFaceTexture(createFaceBitmapSource());
    setContourTexture(createContourBitmapSource());
    setHighlightTexture(createHighlightBitmapSource());
  }

  //创建裁剪脸部图像
  private BitmapProvider createFaceBitmapSource() {
    // The provider does its work only when getBitmap is called, reading facePoints and
    // BmpData.sSrcBmp at that moment. The source is copied to a new mutable ARGB_4444 bitmap, so
    // BlurredFeatureRenderer never receives sSrcBmp itself.
    return new BitmapProvider() {
      @Override
      public Bitmap getBitmap() {
        try {
          BlurredFeatureRenderer blurredFeatureRenderer = new BlurredFeatureRenderer(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
          return blurredFeatureRenderer.render();
        } catch (Exception e) {
          return null;
        }
      }
    };
  }

  //创建轮廓图像
  private BitmapProvider createContourBitmapSource() {
    // Selection is read from MakeupStatus when getBitmap runs, not when the provider is made, so a
    // change between the two decides which bitmap is returned.
    return new BitmapProvider() {
      @Override
      public Bitmap getBitmap() {
        // A stereo-face selection takes priority: when its index is not -1, the theme state is
        // never consulted.
        if (MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1) {
          FaceContourSource faceContourSource = new FaceContourSource(context);
          return faceContourSource.getBitmap(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
        }

        // With neither selection made, or with a theme lacking contour parameters, the provider
        // returns null.
        if (MakeupStatus.ThemeStatus.sCurSelectThemePos == -1) {
          return null;
        }
        ThemeManager themeManager = new ThemeManager(context);
        ThemeParam themeParam = themeManager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
        if (themeParam == null || themeParam.getContour() == null) {
          return null;
        }
        // Loads the theme bitmap named by the contour parameters' contour name; the highlight
        // provider below follows the same steps but asks for the highlight name.
        return themeManager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getContour().getContour_name());
      }
    };
  }

  //创建高亮图像
  private BitmapProvider createHighlightBitmapSource() {
    return new BitmapProvider() {
      @Override
      public Bitmap getBitmap() {
        // Same priority rules as the contour provider, but it asks FaceContourSource for
        // getHighlightBitmap.
        if (MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1) {
          FaceContourSource faceContourSource = new FaceContourSource(context);
          return faceContourSource.getHighlightBitmap(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
        }

        if (MakeupStatus.ThemeStatus.sCurSelectThemePos == -1) {
          return null;
        }
        ThemeManager themeManager = new ThemeManager(context);
        ThemeParam themeParam = themeManager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
        if (themeParam == null || themeParam.getContour() == null) {
          return null;
        }
        return themeManager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getContour().getHighlight_name());
      }
    };
  }

  @Override
  public void onValueChanged(float value) {
    // Only the shadow ratio follows this listener; the highlight ratio changes only through
    // setHighLightRatio.
    setShadowRatio(value);
  }


  //设置裁剪后的纹理
  public void setFaceTexture(BitmapProvider bitmapProvider) {
    // Queued with runOnDraw rather than run here; the task receives texture1Id, the holder that
    // draw binds to unit 0.
    runOnDraw(new TextureUploadTask(texture1Id, bitmapProvider, true));
  }

  //设置轮廓对应的纹理
  public void setContourTexture(BitmapProvider bitmapProvider) {
    // Same queuing, into texture2Id, which draw binds to unit 1.
    runOnDraw(new TextureUploadTask(texture2Id, bitmapProvider, true));
  }

  //设置高亮对应的纹理
  public void setHighlightTexture(BitmapProvider bitmapProvider) {
    // Same queuing, into texture3Id, which draw binds to unit 2.
    runOnDraw(new TextureUploadTask(texture3Id, bitmapProvider, true));
  }

  public void setHighLightRatio(float highLightRatio) {
    // Only stored; draw sends it as mHighLightRatio on its next call, and the field is volatile so
    // a write from any thread is seen there.
    this.highLightRatio = highLightRatio;
  }

  public void setShadowRatio(float shadowRatio) {
    // Only stored; also reached through onValueChanged, and sent as mShadowRatio by the next draw.
    this.shadowRatio = shadowRatio;
  }
}
