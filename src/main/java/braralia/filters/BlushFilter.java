/*
 * Draws blush onto a face in two OpenGL passes. The input texture is first drawn over the full
 * quad with isOrigin set to 1. A blush bitmap is then alpha-blended over it twice: once on a quad
 * taken from the source face points, and once, with swapped texture coordinates, on a quad from
 * the destination points. setFacePoints splits each four-corner quad into two triangles and maps
 * them through PointMapper into the warped coordinate arrays that draw reads. The blush bitmap
 * comes from a BitmapProvider that reads the current blush or theme selection, and its GL texture
 * id is held in blushTextureId.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import app.beauty.filter.BitmapTextureFilter;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.geometry.PointMapper;
import app.geometry.MathUtils;
import makeup.BlushMaterialSource;
import makeup.ThemeManager;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class BlushFilter extends BitmapTextureFilter implements ValueListener
{
    /**
     * Kept so copyFilter can build a new filter from the same fragment shader.
     */
    private String fragmentSource;
    /**
     * RGBA blush colour sent to the colorRGBTexture uniform in the blush pass; setBlushColor
     * replaces the array reference rather than copying it.
     */
    private float[] blushColor = new float[]{0.9f,0.1f,0.2f,1.0f};
    /**
     * Sent to the mixturePercent uniform for the blush pass; the first pass always uses 1.0
     * instead.
     */
    private float blushStrength = 0.5f;
    /**
     * Value for the isOrigin uniform pushed in onInit; draw overrides it with 1.0 and then 0.0 on
     * every frame.
     */
    private float originStrength = 1.0f;
    /**
     * Uniform locations, looked up in onInit; until then they hold the int default 0.
     */
    private int mixturePercentLocation;
    private int colorLocation;
    private int isOriginLocation;
    /**
     * Used by the blush provider to load blush material and theme bitmaps, and passed on to
     * copies.
     */
    private Context appContext;
    
    public BlushFilter(String paramString, Context paramContext)
    {
    	// The vertex shader forwards position with w forced to 1 and passes the texture coordinate
    	// through; draw supplies two floats per vertex for both.
    	super("attribute vec4 position;" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                " void main()\n" +
                "{" +
                "    gl_Position = vec4(position.xyz, 1.0);" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", 
    			paramString);
        this.fragmentSource = paramString;
        this.appContext = paramContext;
        
        // Instance field initialisers run before this line, so SwappedTexCoords is already filled;
        // it is passed to MathUtils.mirrorPoints as both input and output.
        MathUtils.mirrorPoints(SwappedTexCoords, SwappedTexCoords);
    }
    
    /**
     * The copy receives the same face point arrays and the same blushColor array by reference, so
     * setFacePoints must have been called on this filter first, since the copy indexes srcCoords.
     * Its warped coordinates are then mapped again from this filter's quad coordinates at the
     * current BmpData size and replace those that setFacePoints produced. The copy starts with its
     * own blushTextureId of -1, and a new provider is posted to it.
     */
    @Override
    public GPUImageFilter copyFilter()
    {
        BlushFilter filter = new BlushFilter(this.fragmentSource, appContext);
        filter.setFacePoints(srcCoords, dstCoords);
        
        float[] srcWarpedCoords = new float[12];
        float[] dstWarpedCoords = new float[12];
        PointMapper pointMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        pointMapper.mapPoints(this.srcQuadCoords, srcWarpedCoords);
        pointMapper.mapPoints(this.dstQuadCoords, dstWarpedCoords);
        
        // set warped coords and strength
        filter.setWarpedCoords(srcWarpedCoords, dstWarpedCoords);
        filter.setBlushStrength(blushStrength);
        
        filter.setBlushColor(this.blushColor);
        filter.setBlushProvider(this.createBlushProvider());
        return filter;
    }
    
    @Override
    public void draw(int paramInt, FloatBuffer paramFloatBuffer1, FloatBuffer paramFloatBuffer2)
    {
    	GLES20.glUseProgram(mGLProgId);
        // The program is made current before pending runOnDraw tasks run, because glUniform calls
        // made by those tasks apply to the current program.
        runPendingOnDrawTasks();

        // Until a blush texture id is set, nothing at all is drawn, not even the input image.
        if (blushTextureId.get() == -1)
        {
            return;
        }
        else
        {
            // Errors are only logged, tagged 1 to 3 by checkpoint; drawing continues either way.
            int error = GLES20.glGetError();
            if(error != GLES20.GL_NO_ERROR)
                Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error));
            
        	// Also returns without drawing while the base filter is not initialised.
        	if (!this.mIsInitialized)
            {
                return;
            }
            else
            {
            	// disable depth test for blush
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                
                // draw original image
                GLES20.glUniform1f(mixturePercentLocation, 1.0f);
                // The first pass uses fixed uniforms (full mixturePercent, isOrigin 1.0, opaque
                // black) in place of the stored strength and colour; the blush pass sets them
                // again further down.
                GLES20.glUniform1f(isOriginLocation, 1.0f);
                GLES20.glUniform4fv(this.colorLocation, 1, new float[] {0.0f, 0.0f, 0.0f, 1.0f}, 0);

                // -1 means no input texture is given; unit 0 then keeps whatever texture was bound
                // before.
                if (paramInt != -1)
                {
        			// Activate the first texture unit
        			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        			//Bind first texture
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, paramInt);
        			//Set first texture
        			GLES20.glUniform1i(mGLUniformTexture, 0); 
                }
                
                error = GLES20.glGetError();
                if(error != GLES20.GL_NO_ERROR)
                    Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error));
                
                // set vertex coord
        		paramFloatBuffer1.position(0);
        		// Two floats per vertex, and four vertices are drawn as a triangle strip, so both
        		// incoming buffers must hold at least 8 floats.
        		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, paramFloatBuffer1);
        		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        		
        		// set texture coord
        		paramFloatBuffer2.position(0);
        		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, paramFloatBuffer2);
        		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        		
        		error = GLES20.glGetError();
                if(error != GLES20.GL_NO_ERROR)
                    Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
                
        		// draw
        		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        		//Disable vertex data
        		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        		// disable texture data
        		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

                // enable blend mode
                GLES20.glEnable(GLES20.GL_BLEND);
                // The source colour is added unscaled and the destination is scaled by one minus
                // source alpha, so the blush is composited over the first pass as premultiplied
                // alpha.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                // set blush strength and blush image color
                GLES20.glUniform1f(mixturePercentLocation, blushStrength);
                // Blush pass: isOrigin 0, mixturePercent from blushStrength and the stored blush
                // colour.
                GLES20.glUniform1f(isOriginLocation, 0.0f);
                GLES20.glUniform4fv(this.colorLocation, 1, blushColor, 0);
                                
                // negate the y coordinates when the input texture coords are flipped
                float[] warpedCoords = new float[srcWarpedCoords.length];
                // The second float of the texture-coordinate buffer, the y of its first vertex,
                // decides the orientation. Above 0, the warped coordinates are used as they are;
                // otherwise every odd index, a y value, is negated. For example, srcWarpedCoords
                // starting {0.2, 0.3} becomes {0.2, -0.3} when that y is 0.
                if(paramFloatBuffer2.get(1) > 0)
                {
                	// defaultTexCoords and srcWarpedCoords both hold 12 floats, one x,y pair per
                	// triangle vertex.
                	for(int i = 0; i < defaultTexCoords.length; ++i)
                	{
                		warpedCoords[i] = srcWarpedCoords[i];
                	}
                }
                else
                {
                	for(int i = 0; i < defaultTexCoords.length; ++i)
                	{
                		if(i%2 == 1)
                		{
                    		warpedCoords[i] = -srcWarpedCoords[i];                			                			
                		}
                		else
                		{
                    		warpedCoords[i] = srcWarpedCoords[i];
                		}
                	}
                }
                
                float[] halffaceTransCoords = new float[dstWarpedCoords.length];
                // The same orientation test and y negation, applied to the destination quad.
                if(paramFloatBuffer2.get(1) > 0)
                {
                	for(int i = 0; i < SwappedTexCoords.length; ++i)
                	{
                		halffaceTransCoords[i] = dstWarpedCoords[i];
                	}
                }
                else
                {
                	for(int i = 0; i < SwappedTexCoords.length; ++i)
                	{
                		if(i%2 == 1)
                		{
                			halffaceTransCoords[i] = -dstWarpedCoords[i];                			                			
                		}
                		else
                		{
                    			halffaceTransCoords[i] = dstWarpedCoords[i];
                		}
                	}
                }
                                
                // bind blush texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    			// The blush bitmap is sampled from unit 2 through the same sampler uniform that
    			// the first pass pointed at unit 0.
    			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blushTextureId.get());
    			GLES20.glUniform1i(mGLUniformTexture, 2); 
    			
                // set left side warp rect coord
                FloatBuffer fvCoordBuffer = ByteBuffer.allocateDirect(warpedCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                // glVertexAttribPointer with client-side arrays needs direct buffers in native
                // byte order; new ones are allocated on every frame.
                fvCoordBuffer.put(warpedCoords).position(0);     	
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, fvCoordBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);
                
                // The texture corners run (0,0),(1,0),(1,1) and then (0,0),(1,1),(0,1), pairing
                // corner A with the bitmap's (0,0), B with (1,0), C with (1,1) and D with (0,1).
                FloatBuffer fvtcoordBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                fvtcoordBuffer.put(defaultTexCoords).position(0);
                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, fvtcoordBuffer);
        		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        		
        		// 12 floats / 2 = 6 vertices, that is two triangles.
        		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, warpedCoords.length / 2);
        		
        		// set right side warp rect coord
                fvCoordBuffer = ByteBuffer.allocateDirect(halffaceTransCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                fvCoordBuffer.put(halffaceTransCoords).position(0);     	
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, fvCoordBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);
                
                // The second quad samples the bitmap with SwappedTexCoords, whose initial u values
                // are mirrored left to right against defaultTexCoords.
                fvtcoordBuffer = ByteBuffer.allocateDirect(SwappedTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                fvtcoordBuffer.put(SwappedTexCoords).position(0);
                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, fvtcoordBuffer);
        		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        		
        		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, halffaceTransCoords.length / 2);

        		//Disable vertex data
        		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        		// disable texture data
        		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

            	// disable blend mode
            	GLES20.glDisable(GLES20.GL_BLEND);

                // Depth testing is switched back on, and the 2D binding on the active unit, still
                // unit 2, is cleared.
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        		
        		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);                                
            }
        }
    }
    
    /**
     * Corners of the unit texture square; unitCoord4 to 7 list the same corners as 0 to 3 with u
     * replaced by 1 - u.
     */
    float[] unitCoord0 = new float[]{0.0f, 0.0f};
    float[] unitCoord1 = new float[]{1.0f, 0.0f};
    float[] unitCoord2 = new float[]{1.0f, 1.0f};
    float[] unitCoord3 = new float[]{0.0f, 1.0f};
    float[] unitCoord4 = new float[]{1.0f, 0.0f};
    float[] unitCoord5 = new float[]{0.0f, 0.0f};
    float[] unitCoord6 = new float[]{0.0f, 1.0f};
    float[] unitCoord7 = new float[]{1.0f, 1.0f};
    
    /**
     * Texture coordinates for triangles ABC and ACD, in the vertex order that computeWarpedCoords
     * writes.
     */
    float[] defaultTexCoords = 
        new float[]
        {
    		unitCoord0[0], unitCoord0[1],
    		unitCoord1[0], unitCoord1[1],
    		unitCoord2[0], unitCoord2[1],
    		unitCoord0[0], unitCoord0[1],
    		unitCoord2[0], unitCoord2[1],
    		unitCoord3[0], unitCoord3[1],
        };
    
    /**
     * The same triangle order with each u flipped, e.g. the first vertex (0,0) becomes (1,0).
     */
    float[] SwappedTexCoords =
        new float[]
        {
    		unitCoord4[0], unitCoord4[1],
    		unitCoord5[0], unitCoord5[1],
    		unitCoord6[0], unitCoord6[1],
    		unitCoord4[0], unitCoord4[1],
    		unitCoord6[0], unitCoord6[1],
    		unitCoord7[0], unitCoord7[1],
        };
    
    /**
     * Builds triangles ABC and ACD from each set of corners, which is 6 vertices and 12 floats per
     * quad, and keeps them as srcQuadCoords and dstQuadCoords. It then maps them with a
     * PointMapper sized to BmpData.sBmpWidth by sBmpHeight into the warped arrays that draw
     * renders. The corner fields must already be set, which is why it runs from setFacePoints.
     */
    private void computeWarpedCoords()
    {    	
        float[] srcQuadCoords = new float[12];
        srcQuadCoords[0] = srcPointA[0]; 
        srcQuadCoords[1] = srcPointA[1]; 
        srcQuadCoords[2] = srcPointB[0];
        srcQuadCoords[3] = srcPointB[1];
        srcQuadCoords[4] = srcPointC[0];
        srcQuadCoords[5] = srcPointC[1];
        
        srcQuadCoords[6] = srcPointA[0];
        srcQuadCoords[7] = srcPointA[1];
        srcQuadCoords[8] = srcPointC[0];
        srcQuadCoords[9] = srcPointC[1];
        srcQuadCoords[10] = srcPointD[0];
        srcQuadCoords[11] = srcPointD[1];
        
        this.srcQuadCoords = srcQuadCoords;
        
        float[] dstQuadCoords = new float[12];
        dstQuadCoords[0] = dstPointA[0]; 
        dstQuadCoords[1] = dstPointA[1]; 
        dstQuadCoords[2] = dstPointB[0];
        dstQuadCoords[3] = dstPointB[1];
        dstQuadCoords[4] = dstPointC[0];
        dstQuadCoords[5] = dstPointC[1];
        
        dstQuadCoords[6] = dstPointA[0];
        dstQuadCoords[7] = dstPointA[1];
        dstQuadCoords[8] = dstPointC[0];
        dstQuadCoords[9] = dstPointC[1];
        dstQuadCoords[10] = dstPointD[0];
        dstQuadCoords[11] = dstPointD[1];
        
        this.dstQuadCoords = dstQuadCoords;
        
        PointMapper imgSrc = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        imgSrc.mapPoints(srcQuadCoords, srcWarpedCoords);
        imgSrc.mapPoints(dstQuadCoords, dstWarpedCoords);
    }
    
    /**
     * Replaces the warped arrays by reference; copyFilter uses it to install coordinates that were
     * mapped outside setFacePoints.
     */
    private void setWarpedCoords(float[] srcWarpedCoords, float[] dstWarpedCoords)
    {
        this.srcWarpedCoords = srcWarpedCoords;
        this.dstWarpedCoords = dstWarpedCoords;
    }
    
    /**
     * Corners A to D of the source quad as x,y pairs, split out by setFacePoints.
     */
    float srcPointA[];
    float srcPointB[];
    float srcPointC[];
    float srcPointD[];
    
    float dstPointA[];
    float dstPointB[];
    float dstPointC[];
    float dstPointD[];
    
    /**
     * The raw arrays last given to setFacePoints, kept by reference for copyFilter.
     */
    float srcCoords[];
    float dstCoords[];
 
    /**
     * Triangle vertices before and after PointMapper mapping; draw uses the warped pair.
     */
    float[] srcQuadCoords = new float[12];
    float[] srcWarpedCoords = new float[12];
    float[] dstQuadCoords = new float[12];
    float[] dstWarpedCoords = new float[12];
    
    /**
     * Each array needs at least 8 floats, the corners A to D as x,y pairs in order; shorter arrays
     * throw ArrayIndexOutOfBoundsException. The corners are copied into new arrays, but the input
     * arrays themselves are also kept.
     */
    public void setFacePoints(float[] srcfpoints, float[] dstfpoints)
    {
    	this.srcCoords = srcfpoints;
        this.dstCoords = dstfpoints;
        this.srcPointA = new float[] { srcfpoints[0], srcfpoints[1]};
        this.srcPointB = new float[] { srcfpoints[2], srcfpoints[3]};
        this.srcPointC = new float[] { srcfpoints[4], srcfpoints[5]};
        this.srcPointD = new float[] { srcfpoints[6], srcfpoints[7]};
        
        this.dstPointA = new float[] { dstfpoints[0], dstfpoints[1]};
        this.dstPointB = new float[] { dstfpoints[2], dstfpoints[3]};
        this.dstPointC = new float[] { dstfpoints[4], dstfpoints[5]};
        this.dstPointD = new float[] { dstfpoints[6], dstfpoints[7]};
        
        this.computeWarpedCoords();
    }
    
    /**
     * Stores the caller's array by reference, so later changes to it reach the next colour upload.
     */
    public void setBlushColor(float[] blushColor)
    {
    	this.blushColor = blushColor;
    	this.updateBlushColor();
    }
    
    
    /**
     * Also reached from onValueChanged.
     */
    public void setBlushStrength(float blushStrength)
    {
    	this.blushStrength = blushStrength;
    	this.updateBlushStrength();
    }

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// -1 marks no texture. Resetting it after the delete stops a later draw from binding the
		// deleted id, and makes a second destroy skip the delete.
		if(this.blushTextureId.get() != -1)
		{
			GLES20.glDeleteTextures(1, new int[]{ blushTextureId.get() }, 0);
			blushTextureId.set(-1);
		}
	}

	/**
	 * GL texture id of the blush bitmap, -1 while none exists; the holder is shared with each
	 * TextureUploadTask posted by setBlushProvider.
	 */
	private AtomicInteger blushTextureId = new AtomicInteger(-1);

	
	@Override
	public void onInit() {
		super.onInit();
	
	 	// Locations only exist once the program is built, so the stored colour, strength and
	 	// origin flag are sent again right after the lookup.
	 	mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
	 	colorLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
	 	isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
	 	
	 	updateBlushColor();
	 	updateBlushStrength();
	 	updateOriginFlag();
	 	
	 	// A blush texture upload is posted on every init.
	 	setBlushProvider(createBlushProvider());
	}
	
	/**
	 * The provider reads the static selection state each time getBitmap is called. A selected
	 * blush position wins; otherwise the selected theme's blush resource is used if that theme has
	 * one; otherwise it returns null. For example, sCurSelectBlushPos 3 loads blush material 3
	 * even if a theme is also selected.
	 */
	private BitmapProvider createBlushProvider()
	{
		return new BitmapProvider()
		{
            @Override public Bitmap getBitmap()
            {
            	if(MakeupStatus.BlushStatus.sCurSelectBlushPos != -1)
            	{
            		return new BlushMaterialSource(appContext).getBitmap(MakeupStatus.BlushStatus.sCurSelectBlushPos);
            	}
            	
            	if(MakeupStatus.ThemeStatus.sCurSelectThemePos != -1)
            	{
    				ThemeManager themeManager = new ThemeManager(appContext);
    				ThemeParam themeParam = themeManager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
    				if(themeParam != null && themeParam.getBlush() != null)
    				{
    					return themeManager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, themeParam.getBlush().getRes_name());
    				}            		
            	}

                return null;
			}
		};
	}
	
    /**
     * The runnable reads the blushColor field when it runs, not when it is posted, so it uploads
     * the latest colour.
     */
    private void updateBlushColor()
    {
    	this.runOnDraw(new Runnable() {
			
			@Override
			public void run() {
				GLES20.glUniform4fv(colorLocation, 1, blushColor, 0);
			}
		});
    	
    }
    
    private void updateOriginFlag()
    {
    	// originStrength is not changed anywhere else in this class, so isOrigin is sent as 1.0
    	// here.
    	setFloat(isOriginLocation, originStrength);
    }
    
    private void updateBlushStrength()
    {
    	setFloat(mixturePercentLocation, blushStrength);
    }
    
    /**
     * The listener value becomes blushStrength and therefore the mixturePercent of the blush pass.
     */
    @Override
	public void onValueChanged(float value) {
		this.setBlushStrength(value);
	}

	public void setBlushProvider(BitmapProvider bmpProvider)
	{
		// Posted through runOnDraw together with the shared blushTextureId holder, which is the
		// value draw checks before drawing anything.
		this.runOnDraw(new TextureUploadTask(this.blushTextureId, bmpProvider, true));
	}
	
	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
	}

}
