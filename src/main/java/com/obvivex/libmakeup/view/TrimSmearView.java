/*
 * A full-screen editing panel for a trim/smear step: it inflates the toolbar, zooms the shared
 * SgImageView toward face points, and sends brush size, eraser, undo/redo, cancel and confirm
 * actions to an attached HairColorChangeListener. While a point is dragged, it shows a magnified
 * preview cropped around that point. The image's starting scale and position are saved at
 * construction, and cancel or confirm zooms back to them. attachController must run before any
 * toolbar button is used, because every action handler calls the controller.
 */
package com.obvivex.libmakeup.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import makeup.effect.WigMakeupHandler;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.BeautyPointView;
import com.obvivex.libbeautycommon.view.SgImageView;
import com.obvivex.libmakeup.R;

import handler.HairColorChangeListener;

import app.geometry.MathUtils;

import w3.PointMapper;

import display.DisplayUtils;
import prefs.PrefsHelper;

public class TrimSmearView extends FrameLayout implements View.OnClickListener,
		BeautyPointView.PointTouchListener {
	private SgImageView imageView;
	private android.graphics.Matrix imageMatrix;
	private SgImageView.ImageLocation imageLocation;
	private FacePoints facePoints;
	private PointMapper pointMapper;

	private View undoView;
	private View redoView;
	private View eraserButton;
	private ViewGroup trimPaintContainer;
	private View zoomPreviewContainer;
	private ImageView zoomPreviewImage;
	private View zoomIndicator;

	private HairColorChangeListener trimController;
	/**
	 * Copy of the image position taken in setupViews; resetTransform moves the current position
	 * back to it.
	 */
	private float[] initialPosition;
	private float initialScale;
	/**
	 * Preview bitmap, canvas and matrix are created together on the first renderPreview call and
	 * reused after that.
	 */
	private Bitmap previewBitmap;
	private Canvas previewCanvas;
	private android.graphics.Matrix previewMatrix;

	public TrimSmearView(Context context, SgImageView imageView, TrimPointView.TrimLocation trimLocation,
			FacePoints facePoints) {
		super(context);
		this.imageView = imageView;
		this.facePoints = facePoints;
		setupViews(trimLocation);
	}

	/**
	 * Gives the indicator the same width and height, so a brush button sets a square size.
	 */
	private void setIndicatorSize(int size) {
		ViewGroup.LayoutParams params = zoomIndicator.getLayoutParams();
		params.width = size;
		params.height = size;
		zoomIndicator.setLayoutParams(params);
	}

	// Draws the image so that the touched point lies in the middle of the preview
	private Bitmap renderPreview(Bitmap image, float fx, float fy, float scale, int imageSize) {
		// The buffer size is fixed by the first call; if the preview view is not laid out yet and
		// reports width 0, 100dp is used instead.
		if (previewCanvas == null) {
			if (imageSize == 0) {
				imageSize = DisplayUtils.dp2px(getContext(), 100f);
			}
			
			previewBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
			previewCanvas = new Canvas(previewBitmap);
			previewMatrix = new android.graphics.Matrix();
		}
		
		// Fills with opaque white so the previous frame and any area outside the image do not show
		// through.
		previewCanvas.drawColor(0xffffffff);
		
		// Scale first, then shift the scaled touch point onto the buffer centre. Example: fx=0.5,
		// image width 400, scale 2 gives x=400; with a 200px buffer, origin=100, so the x
		// translation is -300 and the touched point lands at pixel 100.
		previewMatrix.setScale(scale, scale);
		float x = fx * image.getWidth() * scale;
		float y = fy * image.getHeight() * scale;
		float origin = imageSize / 2f;
		
		previewMatrix.postTranslate(origin - x, origin - y);
		previewCanvas.drawBitmap(image, previewMatrix, null);
		return previewBitmap;
	}

	/**
	 * Inflation has to come before every findViewById, and trimPaintContainer has to be found
	 * before setTrimPaintSelected runs, because that method loops over its children.
	 */
	private void setupViews(final TrimPointView.TrimLocation trimLocation) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_trim, this,
				true);
		eraserButton = findViewById(R.id.btn_eraser);
		eraserButton.setOnClickListener(this);
		findViewById(R.id.btn_undo).setOnClickListener(this);
		findViewById(R.id.btn_redo).setOnClickListener(this);
		undoView = findViewById(R.id.view_undo);
		redoView = findViewById(R.id.view_redo);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		trimPaintContainer = findViewById(R.id.trim_paint_container);
		findViewById(R.id.btn_trim_paint1).setOnClickListener(this);
		findViewById(R.id.btn_trim_paint2).setOnClickListener(this);
		View defaultTrimPaint = findViewById(R.id.btn_trim_paint3);
		// The third brush starts out selected; this matches the 13dp/100 pair in onClick.
		setTrimPaintSelected(defaultTrimPaint);
		defaultTrimPaint.setOnClickListener(this);
		findViewById(R.id.btn_trim_paint4).setOnClickListener(this);
		findViewById(R.id.btn_trim_paint5).setOnClickListener(this);
		zoomPreviewImage = findViewById(R.id.iv_zoom_preview);
		zoomPreviewContainer = findViewById(R.id.zoom_preview_container);
		zoomIndicator = findViewById(R.id.indicator_zoom_preview);
		findViewById(R.id.btn_help).setOnClickListener(this);
		undoView.setEnabled(false);
		redoView.setEnabled(false);
		pointMapper = new PointMapper();
		// Binds the location helper to the view's matrix, then copies the position into its own
		// array so later matrix changes leave the saved start untouched.
		imageLocation = imageView.getImageLocation();
		imageMatrix = imageView.getImageMatrix();
		imageLocation.setMatrix(imageMatrix);
		initialPosition = new float[2];
		System.arraycopy(imageLocation.getPosition(), 0, initialPosition, 0, 2);
		initialScale = imageLocation.getScale();
		
		// Posted so that the initial zoom runs later on the UI thread instead of inside the
		// constructor, because the zoom depends on imageView's width and height.
		post(new Runnable() {
			
			@Override
			public void run() {
				if (trimLocation == TrimPointView.TrimLocation.FACE) {
					zoomToFace();
				} else if (trimLocation == TrimPointView.TrimLocation.HAIR) {
					zoomToHair();
				}
			}
		});
	}
	
	/**
	 * Returns how much more zoom is allowed from the current scale. Example: base 1, view max 4,
	 * current 2 gives 2.
	 */
	private float getMaxScale() {
		return imageLocation.getBaseScale() * imageView.getMaxScale() /imageLocation.getScale();
	}
	
	private void zoomToFace() {
		imageLocation.setMatrix(imageMatrix);
		float ratio = imageLocation.getScale();
		float[] leftEyebrow = facePoints.getPoint(0);
		float[] rightEyebrow = facePoints.getPoint(32);
		// Horizontal screen distance between points 0 and 32: the image-space gap multiplied by
		// the current scale.
		float originalDistance = Math.abs(ratio * (leftEyebrow[0] - rightEyebrow[0]));
		// Picks a scale so that this distance fills 85% of the view width. Example: width 1080 and
		// a distance of 300 give about 3.06.
		float minScale = imageView.getWidth() * 0.85f / originalDistance;
		float imageMaxScale = getMaxScale();
		float maxScale = imageMaxScale * 0.94f;
		// Caps the zoom at 94% of the remaining headroom so it stays below the view's maximum.
		if (minScale > maxScale) {
			minScale = maxScale;
		}
		
		float[] chinPoint = facePoints.getPoint(45);
		float[] mappedChinPoint = new float[2];
		// Maps point 45 from image space to screen space with the current location; computePivot
		// then finds the zoom pivot that brings it to the view centre.
		pointMapper.mapPoint(chinPoint, mappedChinPoint, imageLocation);		
		float[] screenCenter = new float[]{imageView.getWidth() * 0.5f, imageView.getHeight() * 0.5f};
		float[] trans = imageView.computePivot(mappedChinPoint, screenCenter, minScale);
		imageView.zoomTo(minScale, minScale, trans[0], trans[1]);
	}
	
	private void zoomToHair() {
		imageLocation.setMatrix(imageMatrix);
		float ratio = imageLocation.getScale();
		float[] leftEyebrow = facePoints.getPoint(0);
		float[] rightEyebrow = facePoints.getPoint(32);
		float originalDistance = Math.abs(ratio * (leftEyebrow[0] - rightEyebrow[0]));
		// Same sizing as zoomToFace, but with 70% of the width, so it zooms out further than the
		// face view.
		float minScale = imageView.getWidth() * 0.7f / originalDistance;
		float imageMaxScale = getMaxScale();
		float maxScale = imageMaxScale * 0.94f;
		if (minScale > maxScale) {
			minScale = maxScale;
		}
		float[] leftEyePoint = facePoints.getPoint(37);
		float[] rightEyePoint = facePoints.getPoint(38);
		float[] centerPoint = MathUtils.midpoint(leftEyePoint, rightEyePoint);
		pointMapper.mapPoint(centerPoint, centerPoint, imageLocation);
		float[] screenCenter = new float[]{imageView.getWidth() * 0.5f, imageView.getHeight() * 0.5f};
		float[] trans = imageView.computePivot(centerPoint, screenCenter, minScale);
		
		// Shift the target by the offset the zoomed image would get, then zoom again
		Matrix testMatrix = new Matrix(imageMatrix);
		// Applies the planned zoom to a copy only, so the real image is not moved before the
		// bounds correction is known.
		testMatrix.postScale(minScale, minScale, trans[0], trans[1]);
		imageLocation.setMatrix(testMatrix);
		float[] offset = imageView.computeBoundsOffset(imageLocation);
		screenCenter[0] += offset[0];
		screenCenter[1] += offset[1];
		trans = imageView.computePivot(centerPoint, screenCenter, minScale);
		// Restores the location to the real matrix, because it was pointed at the trial copy just
		// above.
		imageLocation.setMatrix(imageMatrix);
		imageView.zoomTo(minScale, minScale, trans[0], trans[1]);
	}

	private void showHelp() {
		GestureHelpView helpView = new GestureHelpView(getContext());
		// The help image and text depend on the controller type, so a help shown before
		// attachController sets trimController always uses the smear hint.
		if (trimController instanceof WigMakeupHandler) {
			helpView.showGestureHint(R.drawable.wig_drag_help, getResources().getString(R.string.makeup_help_drag_hint));
		} else {
			helpView.showGestureHint(R.drawable.foundation_smear_hint, getResources().getString(R.string.makeup_help_smear_hint));
		}
		// Added on top as a full-size overlay and faded in over one second.
		addView(helpView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		fadeIn(helpView);
	}
	
	private void resetTransform() {
		imageLocation.setMatrix(imageMatrix);
		float[] currentPosition = imageLocation.getPosition();
		float currentScale = imageLocation.getScale();
		// Relative zoom that brings the current scale back to the initial one. Example: initial 1,
		// current 2 gives 0.5. The pivot also moves the current position onto the saved one.
		float rampScale = initialScale / currentScale;
		float[] trans = imageView.computePivot(currentPosition, initialPosition, rampScale);
		imageView.zoomTo(rampScale, rampScale, trans[0], trans[1]);
	}

	private void fadeIn(View view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
		animator.setDuration(1000);
		animator.start();
	}

	private void setTrimPaintSelected(View trimPaintButton) {
		// Clears every child of the brush container, then selects only the tapped button, so at
		// most one brush looks selected.
		for (int i = 0; i < trimPaintContainer.getChildCount(); i++) {
			View paintButton = trimPaintContainer.getChildAt(i);
			paintButton.setSelected(false);
		}
		trimPaintButton.setSelected(true);
	}

	@Override
	public void onPointMoved(MotionEvent event, float fx, float fy, float scale) {
		View zoomPreviewContainer = this.zoomPreviewContainer;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			// The preview is re-rendered on every move, sized to the preview ImageView's current
			// width.
			Bitmap previewImage = renderPreview(imageView.getBitmap(), fx, fy, scale, zoomPreviewImage.getWidth());
			zoomPreviewImage.setImageBitmap(previewImage);
			if (zoomPreviewContainer.getVisibility() != View.VISIBLE) {
				zoomPreviewContainer.setVisibility(View.VISIBLE);
			}
			break;
		}

		// Both lift and cancel hide the preview, so it never stays on screen after a gesture ends.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			zoomPreviewContainer.setVisibility(View.GONE);
			break;
		}
		}
	}
	
	public void attachController(HairColorChangeListener controller) {
		trimController = controller;
		trimController.bindView(this);
		// A null value means this preference was never written. The marker is stored before the
		// help is shown, so the automatic help appears only on the first attach.
		Object hasLaunched = PrefsHelper.getString(getContext(),
				"trim_smear_launch_times", "first_launch_trim_smear");
		if (hasLaunched == null) {
			PrefsHelper.putString(getContext(), "trim_smear_launch_times",
					"first_launch_trim_smear", "has_launch");
			showHelp();
		}
	}

	public void updateUndoRedo() {
		// The undo and redo views are enabled from the controller's state; onClick reads those
		// enabled flags before it calls undo or redo.
		undoView.setEnabled(trimController.canUndo());
		redoView.setEnabled(trimController.canRedo());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_eraser) {
			// Flips the button's own selected state and toggles the controller's eraser together,
			// so both stay in step only while every toggle goes through this path.
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			trimController.toggleEraser();
			
		} else if (id == R.id.btn_undo) {
			if (undoView.isEnabled()) {
				trimController.undo();
				updateUndoRedo();
			}
			
		} else if (id == R.id.btn_redo) {
			if (redoView.isEnabled()) {
				trimController.redo();
				updateUndoRedo();
			}
			
		} else if (id == R.id.btn_cancel) {
			// The view returns to its starting zoom before the controller handles cancel or
			// confirm.
			resetTransform();
			trimController.cancel();
			
		} else if (id == R.id.btn_confirm) {
			resetTransform();
			trimController.confirm();

		} else if (id == R.id.btn_trim_paint1) {
			// Each brush button sets a pair: a dp indicator size and the last argument to
			// setProgress, going from 7dp/60 up to 19dp/160.
			setIndicatorSize(DisplayUtils.dp2px(getContext(), 7f));
			setTrimPaintSelected(v);
			trimController.setProgress(true, -2, -2, 60);

		} else if (id == R.id.btn_trim_paint2) {
			setIndicatorSize(DisplayUtils.dp2px(getContext(), 10f));
			setTrimPaintSelected(v);
			trimController.setProgress(true, -2, -2, 80);
			
		} else if (id == R.id.btn_trim_paint3) {
			setIndicatorSize(DisplayUtils.dp2px(getContext(), 13f));
			setTrimPaintSelected(v);
			trimController.setProgress(true, -2, -2, 100);
			
		} else if (id == R.id.btn_trim_paint4) {
			setIndicatorSize(DisplayUtils.dp2px(getContext(), 17f));
			setTrimPaintSelected(v);
			trimController.setProgress(true, -2, -2, 140);
			
		} else if (id == R.id.btn_trim_paint5) {
			setIndicatorSize(DisplayUtils.dp2px(getContext(), 19f));
			setTrimPaintSelected(v);
			trimController.setProgress(true, -2, -2, 160);
			
		} else if (id == R.id.btn_help) {
			showHelp();

		}
	}

	public void setEraserVisible(boolean visible) {
		eraserButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
