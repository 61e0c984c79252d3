/*
 * Draws eyebrow makeup over an image in two passes: the incoming frame is drawn as a full-screen
 * strip with the base program, then each brow is blended on top as ten triangles by a second
 * program that samples four textures. Brow geometry comes from face landmarks: onFacePointsChanged
 * or applyBrowParam work out an eight-corner box and three control points per brow, setPoints
 * splits them and builds the brow-texture triangle lists, and buildTextureCoords builds the
 * matching image-space lists and maps them through PointMapper. Setters queue texture uploads and
 * uniform writes with runOnDraw, so they take effect only when draw runs the pending tasks on the
 * GL thread. A landmark change clears dataBuilt, and the next draw then rebuilds the lists once
 * before drawing.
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
import app.facepaint.ContextBitmapEffect;
import app.geometry.PointMapper;
import app.geometry.TextFileReader;
import app.geometry.MathUtils;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;

import makeup.BrowMaterialSource;
import makeup.ThemeManager;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.BrowOriData;
import com.obvivex.libmakeup.data.BrowParam;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Landmark callbacks rebuild the brow geometry, and slider values from ValueListener drive
 * mixCoef.
 */
public class BrowFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {

	/**
	 * Read from raw resources in the constructor and compiled into effectProgram by onInit;
	 * effectProgram stays -1 until then.
	 */
	private String vertexShaderSource;
	private String fragmentShaderSource;
	private int effectProgram = -1;

	/**
	 * Attribute locations in effectProgram, looked up once in onInit.
	 */
	private int positionAttrib;
	private int texCoordAttrib;
	private int texCoord2Attrib;
	private int texCoord3Attrib;

	/**
	 * Sampler uniforms; draw binds them to texture units 2, 4, 5 and 6.
	 */
	private int imageTextureUniform;
	private int imageTexture2Uniform;
	private int imageTexture3Uniform;
	private int imageTexture4Uniform;
	private int mixCoefUniform;

	private int mixCoefBlurUniform;
	private int colorUniform;
	private int isOriginUniform;
	
	/**
	 * RGBA colour sent to the shader as one vec4; setColor replaces the array by reference.
	 */
	private float[] color={0.9f,0.1f,0.2f,1.0f};
	/**
	 * Blend strength; onValueChanged and setMixCoef overwrite it, and draw uploads it again every
	 * frame.
	 */
	private float mixCoef =0.7f;
	private float mixCoefBlur = 0.0f;
	
	/**
	 * Uploaded once as 1.0 through onInit, but draw sets the uniform to 0.0 before every brow
	 * pass.
	 */
	private float isOrigin=1.0f;
	
	private FacePoints facePoints;
	
	private Context context;
	
	/**
	 * Corners and bottom and top edge midpoints of the unit brow-texture square; they are the
	 * fixed vertices of the texture-space fans built in setPoints.
	 */
	float[] corner00 = { 0.0f, 0.0f  };
	float[] corner10 = {  1.0f, 0.0f };
	float[] corner11 = {  1.0f,  1.0f  };
	float[] corner01 = { 0.0f,  1.0f  };
	float[] midBottom = {  0.5f, 0.0f, };
	float[] midTop = {  0.5f,  1.0f  };
	
	/**
	 * Brow-texture coordinates for 30 vertices (ten triangles) per brow; despite its name,
	 * vertexCoordsRight holds the right brow's texture coordinates after mirroring.
	 */
	float[] texCoordsLeft, vertexCoordsRight; 
	/**
	 * textureCoords* hold the same 30 vertices in landmark space, and adjustedCoords* hold them
	 * after PointMapper; each array has 60 floats (x, y pairs).
	 */
	float[] textureCoordsLeft=new float[30*2], adjustedCoordsLeft = new float[30*2];
	float[] textureCoordsRight = new float[30*2], adjustedCoordsRight = new float[30*2];
	/**
	 * GL texture ids, with -1 meaning none; draw skips the brow pass while browTexture is -1, and
	 * onDestroy deletes any id that is not -1.
	 */
	private AtomicInteger browTexture =new AtomicInteger(-1);
	private AtomicInteger overlayTexture =new AtomicInteger(-1);
	private AtomicInteger faceTexture =new AtomicInteger(-1);
	private AtomicInteger maskTexture =new AtomicInteger(-1);
	private Bitmap overlayBitmap;
	private Bitmap maskBitmap;
	/**
	 * Cleared whenever landmarks change, so the first draw after a change calls buildTextureCoords
	 * once.
	 */
	private boolean dataBuilt = false;

	/**
	 * P1..P4 are a brow's box corners; Mid1 is the midpoint of P1–P2 and Mid2 the midpoint of
	 * P4–P3.
	 */
	float[] leftBrowP1,leftBrowP2,leftBrowP3,leftBrowP4;
	float[] rightBrowP1,rightBrowP2,rightBrowP3,rightBrowP4;
	float[] leftBrowMid1,leftBrowMid2,rightBrowMid1,rightBrowMid2;
	float[] ctrlPoint1,ctrlPoint2,ctrlPoint3,ctrlPoint4,ctrlPoint5,ctrlPoint6;
	float[] texPoint1,texPoint2,texPoint3,texPoint4,texPoint5,texPoint6;
	
	/**
	 * Raw input arrays, kept so copyFilter can replay setPoints on a new instance.
	 */
	float[] leftBrowPoints,rightBrowPoints,ctrlPoints,texPoints;
	
	/**
	 * The base class gets a pass-through shader pair, which draws the background strip; the brow
	 * shaders are loaded separately and compiled later in onInit.
	 */
	public BrowFilter(Context context, FacePoints fp) {
		super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n varying vec2 textureCoordinate;\n void main()\n{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;\n}",
				"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
		this.context = context;
		facePoints = fp;
		
		vertexShaderSource = TextFileReader.readRawResource(context, R.raw.change_brow_vertex);
		fragmentShaderSource = TextFileReader.readRawResource(this.context, R.raw.changebrow_fragment_shader);
	}

	/**
	 * Builds the image-space triangle lists in the same vertex order as the texture lists from
	 * setPoints, so vertex k of each list forms one pair. For the left brow, P1 pairs with texture
	 * corner (0,0), P2 with (1,0), P3 with (1,1), P4 with (0,1), Mid1 with the bottom midpoint,
	 * Mid2 with the top midpoint, and control points 1..3 with texPoints 1..3. setPoints must run
	 * first, or the null corner arrays throw.
	 */
	private void buildTextureCoords(){
		//left brow
		float[] p1 = leftBrowP1,p2 = leftBrowP2,p3 = leftBrowP3,p4 = leftBrowP4;
		float[] cp1 = ctrlPoint1,cp2 = ctrlPoint2,cp3 = ctrlPoint3;
		float[] va1 = new float[]{p1[0], p1[1],p4[0],p4[1],cp1[0],cp1[1],
				p1[0], p1[1],cp1[0],cp1[1],cp2[0],cp2[1],
				p1[0], p1[1],cp2[0],cp2[1],leftBrowMid1[0], leftBrowMid1[1],
				cp2[0],cp2[1],cp3[0],cp3[1],leftBrowMid1[0], leftBrowMid1[1],
				leftBrowMid1[0], leftBrowMid1[1],cp3[0],cp3[1],p2[0], p2[1],
				cp3[0],cp3[1],p3[0], p3[1],p2[0], p2[1],
				leftBrowMid2[0], leftBrowMid2[1],p3[0], p3[1],cp3[0],cp3[1],
				cp2[0],cp2[1],leftBrowMid2[0], leftBrowMid2[1],cp3[0],cp3[1],
				cp1[0],cp1[1],leftBrowMid2[0], leftBrowMid2[1],cp2[0],cp2[1],
				p4[0], p4[1],leftBrowMid2[0], leftBrowMid2[1],cp1[0],cp1[1]};
		textureCoordsLeft = va1;

		//right brow
		float[] p5 = rightBrowP2,p6 = rightBrowP3,p7 = rightBrowP4,p8 = rightBrowP1;
		float[] cp4 = ctrlPoint4,cp5 = ctrlPoint5,cp6 = ctrlPoint6;
		float[] va2 = new float[]{p5[0], p5[1],p6[0],p6[1],cp4[0],cp4[1],
				p5[0], p5[1],cp4[0],cp4[1],cp5[0],cp5[1],
				p5[0], p5[1],cp5[0],cp5[1],rightBrowMid1[0], rightBrowMid1[1],
				cp5[0],cp5[1],cp6[0],cp6[1],rightBrowMid1[0], rightBrowMid1[1],
				rightBrowMid1[0], rightBrowMid1[1],cp6[0],cp6[1],p8[0], p8[1],
				p8[0], p8[1],p7[0], p7[1],cp6[0],cp6[1],
				p7[0], p7[1],rightBrowMid2[0], rightBrowMid2[1],cp6[0],cp6[1],
				cp6[0],cp6[1],rightBrowMid2[0], rightBrowMid2[1],cp5[0],cp5[1],
				rightBrowMid2[0], rightBrowMid2[1],cp4[0],cp4[1],cp5[0],cp5[1],
				rightBrowMid2[0], rightBrowMid2[1],p6[0], p6[1],cp4[0],cp4[1]
				};
		textureCoordsRight =va2;
		
		// Maps both 60-float lists into the adjusted arrays, which draw uses as vertex positions.
		PointMapper pm = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
		pm.mapPoints(textureCoordsLeft, adjustedCoordsLeft);
		pm.mapPoints(textureCoordsRight, adjustedCoordsRight);
	}
	
	/**
	 * Replaces the mapped position arrays directly; copyFilter uses it to give the copy arrays of
	 * its own.
	 */
	private void setTextureCoords(float[] left, float[] right){
		adjustedCoordsLeft = left;
		adjustedCoordsRight = right;
	}
	
	/**
	 * leftPoints and rightPoints need at least 8 floats (only the first four x, y pairs are read),
	 * and ctrlPoints and texPoints need at least 12. The four arrays are stored by reference, and
	 * the method ends by rebuilding both lists, so texture and position lists always change
	 * together.
	 */
	public void setPoints(float[] leftPoints, float[] rightPoints, float[] ctrlPoints, float[] texPoints) {
		
		leftBrowPoints = leftPoints;
		rightBrowPoints = rightPoints;
		this.ctrlPoints = ctrlPoints;
		this.texPoints = texPoints;
		
		leftBrowP1 = new float[]{ leftPoints[0], leftPoints[1] };
		leftBrowP2 = new float[]{ leftPoints[2], leftPoints[3] };
		leftBrowP3 = new float[]{ leftPoints[4], leftPoints[5] };
		leftBrowP4 = new float[]{ leftPoints[6], leftPoints[7] };
		leftBrowMid1 = MathUtils.midpoint(leftBrowP1, leftBrowP2);
		leftBrowMid2 = MathUtils.midpoint(leftBrowP4, leftBrowP3);
		
		rightBrowP1 = new float[]{ rightPoints[0], rightPoints[1] };
		rightBrowP2 = new float[]{ rightPoints[2], rightPoints[3] };
		rightBrowP3 = new float[]{ rightPoints[4], rightPoints[5] };
		rightBrowP4 = new float[]{ rightPoints[6], rightPoints[7] };
		rightBrowMid1 = MathUtils.midpoint(rightBrowP1, rightBrowP2);
		rightBrowMid2 = MathUtils.midpoint(rightBrowP4, rightBrowP3);
		
		ctrlPoint1 = new float[]{ ctrlPoints[0],ctrlPoints[1]};
		ctrlPoint2 = new float[]{ ctrlPoints[2],ctrlPoints[3]};
		ctrlPoint3 = new float[]{ ctrlPoints[4],ctrlPoints[5]};
		ctrlPoint4 = new float[]{ ctrlPoints[6],ctrlPoints[7]};
		ctrlPoint5 = new float[]{ ctrlPoints[8],ctrlPoints[9]};
		ctrlPoint6 = new float[]{ ctrlPoints[10],ctrlPoints[11]};
		
		texPoint1 = new float[]{texPoints[0],texPoints[1]};
		texPoint2 = new float[]{texPoints[2],texPoints[3]};
		texPoint3 = new float[]{texPoints[4],texPoints[5]};
		texPoint4 = new float[]{texPoints[6],texPoints[7]};
		texPoint5 = new float[]{texPoints[8],texPoints[9]};
		texPoint6 = new float[]{texPoints[10],texPoints[11]};
		
		//left brow
		float[] p1 = texPoint1,p2 = texPoint2,p3 = texPoint3;
			
		float[] vc1 = new float[]{corner00[0],corner00[1],corner01[0],corner01[1],p1[0], p1[1],
				corner00[0],corner00[1],p1[0], p1[1],p2[0],p2[1],
				corner00[0],corner00[1],p2[0],p2[1],midBottom[0],midBottom[1],
				p2[0],p2[1],p3[0], p3[1],midBottom[0],midBottom[1],
				midBottom[0],midBottom[1],p3[0], p3[1],corner10[0],corner10[1],
				p3[0], p3[1],corner11[0],corner11[1],corner10[0],corner10[1],
				midTop[0],midTop[1],corner11[0],corner11[1],p3[0], p3[1],
				p2[0],p2[1],midTop[0],midTop[1],p3[0], p3[1],
				p1[0], p1[1],midTop[0],midTop[1],p2[0],p2[1],
				corner01[0],corner01[1],midTop[0],midTop[1],p1[0], p1[1]};
				
		texCoordsLeft = vc1;

		//right brow
		p1 = texPoint4;p2 = texPoint5;p3 = texPoint6;
				
		float[] vc2 = new float[]{corner10[0],corner10[1],corner11[0],corner11[1],p1[0], p1[1],
				corner10[0],corner10[1],p1[0], p1[1],p2[0],p2[1],
				corner10[0],corner10[1],p2[0],p2[1],midBottom[0],midBottom[1],
				p2[0],p2[1],p3[0], p3[1],midBottom[0],midBottom[1],
				midBottom[0],midBottom[1],p3[0], p3[1],corner00[0],corner00[1],
				corner00[0],corner00[1],corner01[0],corner01[1],p3[0], p3[1],
				corner01[0],corner01[1],midTop[0],midTop[1],p3[0], p3[1],
				p3[0], p3[1],midTop[0],midTop[1],p2[0],p2[1],
				midTop[0],midTop[1],p1[0], p1[1],p2[0],p2[1],
				midTop[0],midTop[1],corner11[0],corner11[1],p1[0], p1[1]};
		
		vertexCoordsRight = vc2;
		
		// converted in place
		MathUtils.mirrorPoints(vertexCoordsRight, vertexCoordsRight);
		
		// Rebuilds the image-space lists so they match the texture lists just built.
		buildTextureCoords();
	}
	
	/**
	 * Stores the value and queues its upload through setFloat.
	 */
	public void setMixCoef(float mixCoef)
	{
		this.mixCoef = mixCoef;
		updateMixCoef();
	}
	
	public void setMixCoefBlur(float mixCoefBlur)
	{
		this.mixCoefBlur = mixCoefBlur;
		updateMixCoefBlur();
	}
	
	@Override
	public void onFacePointsChanged(FacePoints fp, int i) {
		float[] browDir = new float[]{ fp.getPoint(79)[0] - fp.getPoint(78)[0], fp.getPoint(79)[1] - fp.getPoint(78)[1] };
		float[] eyebrowyDir = new float[]{ fp.getPoint(43)[0] - fp.getPoint(49)[0], fp.getPoint(43)[1] - fp.getPoint(49)[1] };
		float[] tempPoint302 = fp.getPoint(302);
		float[] tempPoint303 = fp.getPoint(303);
		tempPoint302 = new float[]{ tempPoint302[0] + browDir[0] * 0.25f, tempPoint302[1] + browDir[1] * 0.25f };
		tempPoint303 = new float[]{ tempPoint303[0] - browDir[0] * 0.25f, tempPoint303[1] - browDir[1] * 0.25f };
		// Without a live source bitmap the work stops here, so the stored geometry stays as it was
		// and dataBuilt is not cleared.
		if ( BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
			return;
		}
		float firstLength = MathUtils.measureLength(fp.getPoint(37)[0] * BmpData.sBmpWidth, fp.getPoint(37)[1] * BmpData.sBmpHeight, fp.getPoint(67)[0] * BmpData.sBmpWidth, fp.getPoint(67)[1] * BmpData.sBmpHeight, fp.getPoint(33)[0] * BmpData.sBmpWidth, fp.getPoint(33)[1] * BmpData.sBmpHeight) * 1.2F;
		float secondLength = MathUtils.measureLength(fp.getPoint(38)[0] * BmpData.sBmpWidth, fp.getPoint(38)[1] * BmpData.sBmpHeight, fp.getPoint(68)[0] * BmpData.sBmpWidth, fp.getPoint(68)[1] * BmpData.sBmpHeight, fp.getPoint(42)[0] * BmpData.sBmpWidth, fp.getPoint(42)[1] * BmpData.sBmpHeight) * 1.2F;
		// browLength is the larger of the two measured pixel lengths, each already enlarged by 20%.
		float browLength = firstLength;
		if (secondLength > firstLength) {
			browLength = secondLength;
		}
		// Multiplier on browDir that places p1 and p2 about browLength pixels out, e.g.
		// browLength = 120 and a 78–79 distance of 80 px give outwardScale = 1.5.
		float outwardScale = browLength / MathUtils.pixelDistance(fp.getPoint(78), fp.getPoint(79), BmpData.sBmpWidth, BmpData.sBmpHeight);
		float[] p1 = new float[]{tempPoint302[0] - browDir[0] * outwardScale, tempPoint302[1] - browDir[1] * outwardScale };
		float[] p2 = new float[]{tempPoint303[0] + browDir[0] * outwardScale, tempPoint303[1] + browDir[1] * outwardScale };
		// Half-height multiplier on eyebrowyDir, e.g. browLength = 120 and a 43–49 distance of
		// 60 px give 120 × 0.75 / 60 = 1.5, halved to 0.75.
		float halfHeightScale = browLength * 0.75F / MathUtils.pixelDistance(fp.getPoint(43), fp.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight);
				halfHeightScale = 0.5f * halfHeightScale;
		new StringBuilder().append("ratioH:").append(halfHeightScale);
		// Corner order passed to setPoints: left P1..P4 = p11, p3, p4, p22 and right P1..P4 = p5,
		// p7, p8, p6, so P1 and P2 share one side of eyebrowyDir and P3 and P4 the other.
		float[] p11 = new float[]{ p1[0] + eyebrowyDir[0] * halfHeightScale, p1[1] + eyebrowyDir[1] * halfHeightScale };
		float[] p22 = new float[]{ p1[0] - eyebrowyDir[0] * halfHeightScale, p1[1] - eyebrowyDir[1] * halfHeightScale };
		float[] p3 = new float[]{ tempPoint302[0] + eyebrowyDir[0] * halfHeightScale, tempPoint302[1] + eyebrowyDir[1] * halfHeightScale };
		float[] p4 = new float[]{ tempPoint302[0] - eyebrowyDir[0] * halfHeightScale, tempPoint302[1] - eyebrowyDir[1] * halfHeightScale };
		float[] p5 = new float[]{ tempPoint303[0] + eyebrowyDir[0] * halfHeightScale, tempPoint303[1] + eyebrowyDir[1] * halfHeightScale };
		float[] p6 = new float[]{ tempPoint303[0] - eyebrowyDir[0] * halfHeightScale, tempPoint303[1] - eyebrowyDir[1] * halfHeightScale };
		float[] p7 = new float[]{ p2[0] + eyebrowyDir[0] * halfHeightScale, p2[1] + eyebrowyDir[1] * halfHeightScale };
		float[] p8 = new float[]{ p2[0] - eyebrowyDir[0] * halfHeightScale, p2[1] - eyebrowyDir[1] * halfHeightScale };
		// Control points are landmarks 33, 301, 302 (left) and 42, 304, 303 (right); texPoints is
		// the stored field passed back, so applyBrowParam or setPoints must have set it before, or
		// setPoints fails on a null array.
		setPoints(new float[]{p11[0], p11[1],p3[0],p3[1],p4[0],p4[1],p22[0],p22[1],
				fp.getPoint(33)[0],fp.getPoint(33)[1],fp.getPoint(301)[0],fp.getPoint(301)[1],fp.getPoint(302)[0],fp.getPoint(302)[1]},
				new float[]{p5[0], p5[1],p7[0],p7[1],p8[0],p8[1],p6[0],p6[1],
				fp.getPoint(42)[0],fp.getPoint(42)[1],fp.getPoint(304)[0],fp.getPoint(304)[1],fp.getPoint(303)[0],fp.getPoint(303)[1]},
				new float[]{fp.getPoint(33)[0],fp.getPoint(33)[1],fp.getPoint(301)[0],fp.getPoint(301)[1],fp.getPoint(302)[0],fp.getPoint(302)[1],
						fp.getPoint(42)[0],fp.getPoint(42)[1],fp.getPoint(304)[0],fp.getPoint(304)[1],fp.getPoint(303)[0],fp.getPoint(303)[1]},
						texPoints);
		// setPoints has already rebuilt the lists; clearing the flag makes the next draw rebuild
		// them once more before drawing.
		dataBuilt = false;

	}

	@Override
	public GPUImageFilter copyFilter() {
		BrowFilter bf = new BrowFilter(context, facePoints);
		bf.setPoints(leftBrowPoints, rightBrowPoints, ctrlPoints, texPoints);
		float[] leftCoord = new float[30*2], rightCoord = new float[30*2];
		PointMapper pm = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
		pm.mapPoints(textureCoordsLeft, leftCoord);
		pm.mapPoints(textureCoordsRight, rightCoord);
		bf.setTextureCoords(leftCoord, rightCoord);
		bf.setMixCoef(mixCoef);
		bf.setMixCoefBlur(mixCoefBlur);
		bf.setColor(color);
		bf.setBrowProvider(createBrowProvider());
		bf.setSrcBitmap(overlayBitmap);
		bf.setFaceProvider(createFaceProvider());
		bf.setMaskBitmap(maskBitmap);
		return bf;
	}

	@Override
	public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
		if(!dataBuilt){
			dataBuilt = true;
			try {
				buildTextureCoords();
				if (texCoordsLeft==null || vertexCoordsRight==null) {
					return;
				}
			} catch (Exception e) {
				return;
			}

		}
		GLES20.glUseProgram(mGLProgId);
		// Runs tasks queued by runOnDraw (uniform writes and texture uploads) while the base
		// program is bound.
		runPendingOnDrawTasks();

		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
		}


		if (!mIsInitialized) {
			return;
		}

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		if (textureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glUniform1i(mGLUniformTexture, 0);
		}




		error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
		}

		//quad background
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		texCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
				texCoordBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);


		error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		// Uploads queued with runOnDraw have run above. Until the brow texture exists, only the
		// background quad is drawn.
		if (browTexture.get() == -1) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			return;
		}

		//step 2
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		GLES20.glUseProgram(effectProgram);
		// Runs any tasks queued since the first call; the check after it covers a brow texture
		// that is still unset.
		runPendingOnDrawTasks();
		if (browTexture.get() == -1) {
			return;
		}

		// Written directly every frame, because effectProgram is now bound.
		GLES20.glUniform1f(mixCoefUniform, mixCoef);	
		GLES20.glUniform1f(mixCoefBlurUniform, mixCoefBlur);
		GLES20.glUniform1f(isOriginUniform, 0.0f);	
		GLES20.glUniform4fv(colorUniform, 1, color, 0);
		
		//left brow
		float[] vertexLeftTexCoord = new float[adjustedCoordsLeft.length];
		if (texCoordBuffer.get(1)>0) {
			for(int i = 0; i < texCoordsLeft.length; i++ )
				vertexLeftTexCoord[i] = adjustedCoordsLeft[i];
		}
		else{
			for(int i = 0; i < texCoordsLeft.length; i++ ){
				if (i%2==1) {
					vertexLeftTexCoord[i] = -adjustedCoordsLeft[i];
				}
				else{
					vertexLeftTexCoord[i] = adjustedCoordsLeft[i];
				}
			}
			
		}
		
		
		//right brow
		float[] vertexRightTexCoord = new float[adjustedCoordsRight.length];
		if (texCoordBuffer.get(1)>0) {
			for(int i = 0; i < vertexCoordsRight.length; i++ )
				vertexRightTexCoord[i] = adjustedCoordsRight[i];
		}
		else{
			for(int i = 0; i < vertexCoordsRight.length; i++ ){
				if (i%2==1) {
					vertexRightTexCoord[i] = -adjustedCoordsRight[i];
				}
				else{
					vertexRightTexCoord[i] = adjustedCoordsRight[i];
				}
			}			
		}
		
		// Unit 2 holds the brow image, unit 4 the face render, unit 5 the overlay bitmap and unit
		// 6 the mask.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, browTexture.get());
		GLES20.glUniform1i(imageTextureUniform, 2);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceTexture.get());
		GLES20.glUniform1i(imageTexture2Uniform, 4);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture.get());
		GLES20.glUniform1i(imageTexture3Uniform, 5);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture.get());
		GLES20.glUniform1i(imageTexture4Uniform, 6);


		// Direct buffers need 4 bytes per float in native byte order; they are allocated again on
		// every frame.
		FloatBuffer vertices_lefteye = ByteBuffer
				.allocateDirect(4 * vertexLeftTexCoord.length).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		vertices_lefteye.put(vertexLeftTexCoord).position(0);


		// Per vertex, position takes mapped image space, inputTextureCoordinate takes brow-texture
		// space, and inputTextureCoordinate2 takes unmapped landmark space.
		GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0,
				vertices_lefteye);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		FloatBuffer tex_lefteye = ByteBuffer.allocateDirect(4 * texCoordsLeft.length)
		.order(ByteOrder.nativeOrder()).asFloatBuffer();
		tex_lefteye.put(texCoordsLeft).position(0);
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, tex_lefteye);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);


		FloatBuffer textureCoords_lefteye = ByteBuffer.allocateDirect(4 * textureCoordsLeft.length)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		textureCoords_lefteye.put(textureCoordsLeft).position(0);
		GLES20.glVertexAttribPointer(texCoord2Attrib, 2, GLES20.GL_FLOAT, false, 0,
				textureCoords_lefteye);
		GLES20.glEnableVertexAttribArray(texCoord2Attrib);

		// 60 floats / 2 = 30 vertices, which is ten triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexLeftTexCoord.length/2);
		
		
		///right brow
		FloatBuffer verticesBuffer = ByteBuffer
				.allocateDirect(4 * vertexRightTexCoord.length).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		verticesBuffer.put(vertexRightTexCoord).position(0);

		GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0,
				verticesBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		
		FloatBuffer textureBuffer = ByteBuffer.allocateDirect(4 * vertexCoordsRight.length)
		.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// The mirrored right-brow texture coordinates.
		textureBuffer.put(vertexCoordsRight).position(0);
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);


		FloatBuffer textrueCoordsBuffer = ByteBuffer.allocateDirect(4 * textureCoordsRight.length)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		textrueCoordsBuffer.put(textureCoordsRight).position(0);
		GLES20.glVertexAttribPointer(texCoord2Attrib, 2, GLES20.GL_FLOAT, false, 0,
				textrueCoordsBuffer);
		GLES20.glEnableVertexAttribArray(texCoord2Attrib);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexRightTexCoord.length/2);
		
		// Restores the state changed above; unbinding affects only unit 6, the last unit made
		// active.
		GLES20.glDisableVertexAttribArray(positionAttrib);
		GLES20.glDisableVertexAttribArray(texCoordAttrib);
		GLES20.glDisableVertexAttribArray(texCoord2Attrib);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (browTexture.get() != -1) {
			GLES20.glDeleteTextures(1,
					new int[] { browTexture.get() }, 0);
			browTexture.set(-1);
		}
		if (overlayTexture.get() != -1) {
			GLES20.glDeleteTextures(1,
					new int[] { overlayTexture.get() }, 0);
			overlayTexture.set(-1);
		}
		if (faceTexture.get() != -1) {
			GLES20.glDeleteTextures(1,
					new int[] { faceTexture.get() }, 0);
			faceTexture.set(-1);
		}
		if (maskTexture.get() != -1) {
			GLES20.glDeleteTextures(1,
					new int[] { maskTexture.get() }, 0);
			maskTexture.set(-1);
		}
	}

	@Override
	public void onInit() {
		super.onInit();
		effectProgram = OpenGlUtils.loadProgram(vertexShaderSource, fragmentShaderSource);

		positionAttrib = GLES20.glGetAttribLocation(effectProgram, "position");
		texCoordAttrib = GLES20.glGetAttribLocation(effectProgram, "inputTextureCoordinate");
		texCoord2Attrib = GLES20.glGetAttribLocation(effectProgram, "inputTextureCoordinate2");
		texCoord3Attrib = GLES20.glGetAttribLocation(effectProgram, "inputTextureCoordinate3");
		imageTextureUniform = GLES20.glGetUniformLocation(effectProgram, "inputImageTexture");
		imageTexture2Uniform = GLES20.glGetUniformLocation(effectProgram, "inputImageTexture2");
		imageTexture3Uniform = GLES20.glGetUniformLocation(effectProgram, "inputImageTexture3");
		imageTexture4Uniform = GLES20.glGetUniformLocation(effectProgram, "inputImageTexture4");
		mixCoefUniform = GLES20.glGetUniformLocation(effectProgram, "mixCOEF");
		mixCoefBlurUniform = GLES20.glGetUniformLocation(effectProgram, "mixCOEFBlur");
		colorUniform = GLES20.glGetUniformLocation(effectProgram, "colorRGBTexture");	
		isOriginUniform = GLES20.glGetUniformLocation(effectProgram, "isOrigin");
		
		updateColor();
		updateMixCoef();
		updateMixCoefBlur();
		updateIsOrigin();
		setBrowProvider(createBrowProvider());
		setSrcBitmap(overlayBitmap);
		setFaceProvider(createFaceProvider());
		setMaskBitmap(maskBitmap);
	}

	/**
	 * Keeps the bitmap so copyFilter and onInit can queue its upload again.
	 */
	public void setSrcBitmap(Bitmap bmp) {
		overlayBitmap = bmp;
		runOnDraw(new TextureUploadTask(overlayTexture, bmp, false));
	}
	
	public void setMaskBitmap(Bitmap bmp) {
		maskBitmap = bmp;
		runOnDraw(new TextureUploadTask(maskTexture, maskBitmap, false));
	}

	/**
	 * Each getter returns the stored array itself, so writes by a caller change this filter's
	 * corner points.
	 */
	public float[] getLeftBrowP4() {
		return leftBrowP4;
	}
	public float[] getRightBrowP4() {
		return rightBrowP4;
	}
	public float[] getLeftBrowP1() {
		return leftBrowP1;
	}
	public float[] getRightBrowP1() {
		return rightBrowP1;
	}
	public float[] getLeftBrowP3() {
		return leftBrowP3;
	}
	public float[] getRightBrowP3() {
		return rightBrowP3;
	}
	public float[] getLeftBrowP2() {
		return leftBrowP2;
	}
	public float[] getRightBrowP2() {
		return rightBrowP2;
	}

	/**
	 * Works like onFacePointsChanged, but starts from the saved points BrowOriData.origin_pos302,
	 * 303, 33 and 42 instead of the current landmarks. It also takes the chosen brow's shape from
	 * BrowParam, writes the fitted control points back into the shared facePoints, and passes new
	 * texture points to setPoints. Unlike onFacePointsChanged, it does not check the source bitmap
	 * first.
	 */
	public void applyBrowParam(BrowParam bp) {
		float[] browDir = new float[]{ facePoints.getPoint(79)[0] - facePoints.getPoint(78)[0], facePoints.getPoint(79)[1] - facePoints.getPoint(78)[1] };
		float[] eyebrowyDir = new float[]{ facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0], facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1] };
		float[] tempPoint302 = BrowOriData.origin_pos302;
		float[] tempPoint303 = BrowOriData.origin_pos303;
		tempPoint302 = new float[]{ tempPoint302[0] + browDir[0] * 0.25f, tempPoint302[1] + browDir[1] * 0.25f };
		tempPoint303 = new float[]{ tempPoint303[0] - browDir[0] * 0.25f, tempPoint303[1] - browDir[1] * 0.25f };

		float brow_length = MathUtils.measureLength(facePoints.getPoint(37)[0] * BmpData.sBmpWidth, 
				facePoints.getPoint(37)[1] * BmpData.sBmpHeight, 
				facePoints.getPoint(67)[0] * BmpData.sBmpWidth,
				facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
				BrowOriData.origin_pos33[0] * BmpData.sBmpWidth, 
				BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) * 1.2F;
		float brow_lengthr = MathUtils.measureLength(facePoints.getPoint(38)[0] * BmpData.sBmpWidth, 
				facePoints.getPoint(38)[1] * BmpData.sBmpHeight, 
				facePoints.getPoint(68)[0] * BmpData.sBmpWidth,
				facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
				BrowOriData.origin_pos42[0] * BmpData.sBmpWidth, 
				BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) * 1.2F;																								
		new StringBuilder().append("brow_length :").append(brow_length);
		if (brow_lengthr>brow_length) {
			brow_length = brow_lengthr;
		}
		float ratio = brow_length / MathUtils.pixelDistance(facePoints.getPoint(78), facePoints.getPoint(79), BmpData.sBmpWidth, BmpData.sBmpHeight);

		//目标点
		float[] p1 = new float[]{tempPoint302[0] - browDir[0] * ratio, tempPoint302[1] - browDir[1] * ratio };
		float[] p2 = new float[]{tempPoint303[0] + browDir[0] * ratio, tempPoint303[1] + browDir[1] * ratio };
		
		//p1 p2 p3...延展点
		float ratioH = brow_length * 0.75F / MathUtils.pixelDistance(facePoints.getPoint(43), facePoints.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight);
				ratioH = 0.5f * ratioH;
		float[] p11 = new float[]{ p1[0] + eyebrowyDir[0] * ratioH, p1[1] + eyebrowyDir[1] * ratioH };
		float[] p22 = new float[]{ p1[0] - eyebrowyDir[0] * ratioH, p1[1] - eyebrowyDir[1] * ratioH };
		float[] p3 = new float[]{ tempPoint302[0] + eyebrowyDir[0] * ratioH, tempPoint302[1] + eyebrowyDir[1] * ratioH };
		float[] p4 = new float[]{ tempPoint302[0] - eyebrowyDir[0] * ratioH, tempPoint302[1] - eyebrowyDir[1] * ratioH };
		float[] p5 = new float[]{ tempPoint303[0] + eyebrowyDir[0] * ratioH, tempPoint303[1] + eyebrowyDir[1] * ratioH };
		float[] p6 = new float[]{ tempPoint303[0] - eyebrowyDir[0] * ratioH, tempPoint303[1] - eyebrowyDir[1] * ratioH };
		float[] p7 = new float[]{ p2[0] + eyebrowyDir[0] * ratioH, p2[1] + eyebrowyDir[1] * ratioH };
		float[] p8 = new float[]{ p2[0] - eyebrowyDir[0] * ratioH, p2[1] - eyebrowyDir[1] * ratioH };
		
		// brow parameter positions scaled to a 200 x 150 rectangle
		float[] texPos33 = new float[]{bp.getPos33()[0]/200.0F, bp.getPos33()[1]/150.0F};
		float[] texPos301 = new float[]{bp.getPos301()[0]/200.0F, bp.getPos301()[1]/150.0F};
		float[] texPos302 = new float[]{bp.getPos302()[0]/200.0F, bp.getPos302()[1]/150.0F};
		List<float[]> mpl;
		// Returns six points: indices 0–2 are the left control points (33, 301, 302) and 3–5 the
		// right ones (42, 304, 303).
		mpl = 
		MathUtils.mapBrowPoints(p11, p3, p4, p22, p5, p7, p8, p6,
				texPos33,
				texPos301,
				texPos302,
				BmpData.sBmpWidth, BmpData.sBmpHeight);
		// Limits the outer left point to the x of landmark 0 and the outer right point to the x of
		// landmark 32.
		if (mpl.get(0)[0] < facePoints.getPoint(0)[0]) {
			mpl.get(0)[0] = facePoints.getPoint(0)[0];
		}
		if (mpl.get(3)[0] > facePoints.getPoint(32)[0]) {
			mpl.get(3)[0] = facePoints.getPoint(32)[0];
		}
		// Writes the fitted points into the shared FacePoints, so other users of that object see
		// the new positions of 33, 301, 302, 42, 304 and 303.
		facePoints.setPoint(33, mpl.get(0));
		facePoints.setPoint(301, mpl.get(1));
		facePoints.setPoint(302, mpl.get(2));
		
		float[] mn = mpl.get(3);
		facePoints.setPoint(42, mn);
		mn = mpl.get(4);
		facePoints.setPoint(304, mn);
		mn = mpl.get(5);
		facePoints.setPoint(303, mn);
		
		// Right texture points mirror the left ones in x only; for example, x = 0.25 becomes 0.75.
		setPoints(new float[]{p11[0], p11[1],
				p3[0], p3[1],
				p4[0], p4[1],
				p22[0], p22[1],
				facePoints.getPoint(33)[0],facePoints.getPoint(33)[1],facePoints.getPoint(301)[0],facePoints.getPoint(301)[1],facePoints.getPoint(302)[0],facePoints.getPoint(302)[1]},
				new float[]{p5[0], p5[1],
				p7[0], p7[1],
				p8[0], p8[1],
				p6[0], p6[1],
				facePoints.getPoint(42)[0],facePoints.getPoint(42)[1],facePoints.getPoint(304)[0],facePoints.getPoint(304)[1],facePoints.getPoint(303)[0],facePoints.getPoint(303)[1]},
				new float[]{mpl.get(0)[0], mpl.get(0)[1],mpl.get(1)[0], mpl.get(1)[1],mpl.get(2)[0], mpl.get(2)[1],
				mpl.get(3)[0], mpl.get(3)[1],mpl.get(4)[0], mpl.get(4)[1],mpl.get(5)[0], mpl.get(5)[1]},
				new float[]{texPos33[0], texPos33[1],
				texPos301[0], texPos301[1],
				texPos302[0], texPos302[1],
				1.0f -texPos33[0], texPos33[1],
				1.0f -texPos301[0], texPos301[1],
				1.0f -texPos302[0], texPos302[1]});
	}

	/**
	 * The array is stored by reference, so later changes to it by the caller reach the next queued
	 * upload and every frame's uniform.
	 */
	public void setColor(float[] color)
	{
		this.color=color;
		updateColor();
	}
	
	private void updateColor()
    {
       // The runnable reads the color field when it runs, not when it is queued, so it uploads the
       // latest array.
       runOnDraw(new Runnable() {
              @Override
              public void run() {
            		  GLES20.glUniform4fv(colorUniform, 1, color, 0);
              }
       }); 
    }
	
	private void updateMixCoefBlur()
	{
        // setFloat only queues the write; it runs during the next draw.
        setFloat(mixCoefBlurUniform, mixCoefBlur);
	}
	
	private void updateMixCoef()
	{
        setFloat(mixCoefUniform, mixCoef);
	}

	private BitmapProvider createFaceProvider() {
		// Renders ContextBitmapEffect over a mutable ARGB_4444 copy of the source bitmap; any
		// exception, such as a null source, yields null.
		return new BitmapProvider() {
			@Override
			public Bitmap getBitmap() {
				try {
					ContextBitmapEffect cbe = new ContextBitmapEffect(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
					return cbe.render();
				}
				catch (Exception e) {
					return null;
				}
			}
		};
	}

	private BitmapProvider createBrowProvider() {
		// A selected brow takes priority over a theme's brow; with neither selected, or a theme
		// without an eyebrows entry, the result is null.
		return new BitmapProvider() {
			@Override
			public Bitmap getBitmap() {
				Bitmap im = null;
				if (MakeupStatus.BrowStatus.sCurSelectBrowPos != -1)
				{
					BrowMaterialSource bms = new BrowMaterialSource(context);
					im = bms.getBitmap(MakeupStatus.BrowStatus.sCurSelectBrowPos);
				}
				else if(MakeupStatus.ThemeStatus.sCurSelectThemePos != -1)
				{
					// brow from the selected theme
					ThemeManager manager = new ThemeManager(context);
					ThemeParam themeParam = manager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
					if (themeParam!=null && themeParam.getEyebrows()!=null) {
						im = manager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getEyebrows().getRes_name());
					}
				}
				return im;
			}
		};
	}
	
	private void updateIsOrigin()
	{
        setFloat(isOriginUniform, isOrigin);
	}

	@Override
	public void onValueChanged(float value) {
		setMixCoef(value);
	}
	
	@Override
	public void onOutputSizeChanged(int w, int h)
	{
		super.onOutputSizeChanged(w, h);
	}

	/**
	 * Queues an upload into browTexture from the provider; draw's brow pass stays off until
	 * browTexture holds an id.
	 */
	public void setBrowProvider(BitmapProvider provider) {
		runOnDraw(new TextureUploadTask(browTexture, provider, true));
	}

	/**
	 * Queues an upload into faceTexture from the provider; nothing is read from it until the next
	 * draw.
	 */
	public void setFaceProvider(BitmapProvider face_provider) {
		runOnDraw(new TextureUploadTask(faceTexture, face_provider, true));
	}



}
