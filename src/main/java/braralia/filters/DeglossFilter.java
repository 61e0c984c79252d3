/*
 * Filters the input image with a second texture built from the face points and a copy of the
 * source bitmap, using the mixCOEF and avgSkinColor uniforms. The texture is rebuilt whenever new
 * face points arrive. The coefficient and colour are kept in fields so that onInit and copyFilter
 * can send them again.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.SecondTextureFilter;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.facepaint.DeglossBitmap;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class DeglossFilter extends SecondTextureFilter implements app.beauty.filter.FacePointsListener, ValueListener
{
	/**
	 * Kept for copyFilter.
	 */
	private String fragmentSource;
	private int mixCoefLocation;
	private int avgSkinColorLocation;
	private float mixCoef = 0.0f;
	/**
	 * Null until setAvgSkinColor is called; stored by reference.
	 */
	private float[] avgSkinColor;
	
	FacePoints facePoints;
	
	public DeglossFilter(FacePoints fp, String paramString)
    {
    	super(paramString);
    	
    	facePoints = fp;
    	this.fragmentSource = paramString;
    }
	
	@Override
	public GPUImageFilter copyFilter()
    {
		// The copy builds its own texture from the face points last passed to onFacePointsChanged,
		// or the constructor's points if there were none.
		DeglossFilter filter = new DeglossFilter(facePoints, this.fragmentSource);
		
		filter.setTexture(createFaceBitmapProvider(facePoints), true);
		
		filter.setMixCoef(this.mixCoef);
		filter.setAvgSkinColor(this.avgSkinColor);
		
    	return filter;
    }
	
	/**
	 * Stores the reference and sends it; onInit calls this again once the location is known.
	 */
	public void setAvgSkinColor(float[] color)
	{
		this.avgSkinColor = color;
		this.setFloatVec4(this.avgSkinColorLocation, color);
	}

	public void setMixCoef(float coef)
    {
    	this.mixCoef = coef;
    	this.updateMixCoef();
    }
	
	@Override
    public void onInit()
    {
        super.onInit();
        
        // Looked up after super.onInit, once getProgram returns the built program; the stored
        // values are then sent again.
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        avgSkinColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgSkinColor");
        
        this.updateMixCoef();
        this.setAvgSkinColor(this.avgSkinColor);
    }
	
	/**
	 * Each getBitmap call makes a fresh mutable ARGB_4444 copy of BmpData.sSrcBmp, and only that
	 * copy is passed to DeglossBitmap. Any exception, including one from a null sSrcBmp, yields
	 * null.
	 */
	private BitmapProvider createFaceBitmapProvider(final FacePoints facePoints)
	{
		return new BitmapProvider()
		{
            @Override public Bitmap getBitmap()
            {
            	try
            	{
                    return new DeglossBitmap(facePoints, 
                			BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).getBitmap();
                }
                catch (Exception e)
                {
                }
            	return null;
			}
		};
	}
	
    private void updateMixCoef()
    {
    	setFloat(mixCoefLocation, mixCoef);
    }
    
    /**
     * Listener values set mixCOEF.
     */
    @Override
	public void onValueChanged(float value) {
		this.setMixCoef(value);
	}

	@Override
	public void onFacePointsChanged(FacePoints facePoints, int paramInt) {
        // The texture is rebuilt from the new points, which are kept for copyFilter. paramInt is
        // left unused.
        this.facePoints = facePoints;
        this.setTexture(this.createFaceBitmapProvider(facePoints), true);
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
	}

}
