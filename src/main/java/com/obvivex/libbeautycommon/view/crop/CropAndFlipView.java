/*
 * Crop editor that loads the shared source bitmap from BmpData into a CropImageView and lets the
 * bottom bar's menu positions change the crop aspect ratio, rotate, flip or reset the image.
 * Accepting crops the image, passes it to an optional listener, stores it back as the shared
 * source and applies the same crop to the face and hair region bitmaps before finishing the
 * hosting activity. Going back only finishes the activity.
 */
package com.obvivex.libbeautycommon.view.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvivex.libbeautycommon.R;
import com.obvivex.libbeautycommon.data.BmpData;

import org.cyvirix.lib.resource.view.ResImageLayout;

public class CropAndFlipView extends FrameLayout implements ResImageLayout.OnItemClickListener {

	private CropBottomBar bottomBar;
	private CropImageView imageView;
	private Bitmap sourceBitmap;
	private View overlayAccept;
	private View overlayBack;
	public CropAndFlipView(Context context) {
		super(context);
		initViews();
	}

	public CropAndFlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_crop, this);
		imageView =findViewById(R.id.img_display);
		bottomBar = findViewById(R.id.crop_bottom_bar);
		bottomBar.showBar();
		bottomBar.setItemClickListener(this);
		overlayAccept = findViewById(R.id.overlayAccept);
		overlayAccept .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap cropBitmap = imageView.getCropImage();
				if(resultListener!=null){
					resultListener.onResult(cropBitmap);
				}
				BmpData.sSrcBmp  = cropBitmap;
				// applyCrop receives each region bitmap so it gets the crop currently set on the
				// image view, and each result replaces its shared field.
				BmpData.sFaceRegionBmp = imageView.applyCrop(BmpData.sFaceRegionBmp);
				BmpData.sHairRegionBmp = imageView.applyCrop(BmpData.sHairRegionBmp);
				closeActivity();
			}
		});
		overlayBack = findViewById(R.id.overlayBack);
		overlayBack .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		sourceBitmap = BmpData.sSrcBmp;
		if(sourceBitmap == null){
			closeActivity();
		}
		imageView.setDrawable(new BitmapDrawable(getResources(), sourceBitmap), 0, 0);
		imageView.setFloatRationWH(0);
	}

	@Override
	public void onItemClick(View view, int position, String name) {
		switch (position) {

		case 1:
			// Position 1 uses the source's own width-to-height ratio, so a 1200x800 bitmap gives
			// 1.5.
			float s = (float) sourceBitmap.getWidth()
					/ sourceBitmap.getHeight();
			imageView.setFloatRationWH(s);
			break;
		case 2:
			imageView.setFloatRationWH(0);
			break;
		case 3:
			imageView.setFloatRationWH(1);
			break;
		case 4:
			imageView.setFloatRationWH(4.f / 3);
			break;
		case 5:
			imageView.setFloatRationWH(3.f / 4);
			break;
		case 6:
			imageView.setFloatRationWH(16f / 9);
			break;
		case 7:
			imageView.setFloatRationWH(9f / 16);
			break;
		case 8:
			imageView.setFloatRationWH(0.618f);
			break;
		case 9:
			// Reinstalls the original sourceBitmap with the same arguments and ratio that
			// initViews uses.
			imageView.setDrawable(new BitmapDrawable(getResources(), sourceBitmap), 0, 0);
			imageView.setFloatRationWH(0);
			break;
		case 16:
			imageView.rotate(-90);
			break;
		case 17:
			imageView.rotate(90);
			break;
		case 18:
			imageView.flip(false);
			break;
		case 19:
			imageView.flip(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Hides the bar first, which disposes its menu adapter, and then finishes only when the
	 * context is an Activity.
	 */
	public void closeActivity() {
		if(bottomBar!=null){
			bottomBar.hideBar();
		}
		Context context = getContext();
		if( context instanceof Activity){
			((Activity)context).finish();
		}
	}

	private OnResultBmpListener resultListener;
	public void setOnResultBmpListener(OnResultBmpListener l){
		resultListener  = l;
	}
	public interface OnResultBmpListener{
		void onResult(Bitmap bmp);
	}
}
