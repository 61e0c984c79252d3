/*
 * Shows a point-editing panel over a BeautyPointView and zooms that view's image to the face, eyes
 * or mouth using computeTranslation and applyZoom. At construction it saves the image's scale and
 * center, and cancel or confirm zooms back to them. After layout it zooms to the region named by
 * the initial TrimLocation. While a point is dragged, onPointMoved draws an enlarged crop of
 * BmpData.sSrcBmp and a model preview of the touched point. Point selection, the mouth switch and
 * cancel/confirm are passed to a BrowHandler, which setListener must supply before any user input.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import makeup.effect.BrowHandler;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.BeautyPointView;
import com.obvivex.libbeautycommon.view.SgImageView;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.ModelFacePoints;

import w3.PointMapper;

/**
 * Registers itself with beautyPointView as the back-state listener in initViews and removes that
 * registration in onDetachedFromWindow; it also implements the point touch and point selection
 * callbacks.
 */
public class TrimPointView extends FrameLayout implements View.OnClickListener, BeautyPointView.PointTouchListener,
        BeautyPointView.PointSelectListener, BeautyPointView.BackEnableListener {

    /**
     * Chooses where initViews zooms once layout is done; EYE selects the left-eye button and runs
     * zoomToEye.
     */
    public enum TrimLocation {
        FACE,
        EYE,
        MOUTH,
        HAIR
    }

    private ImageView zoomPreview;
    private View zoomPreviewContainer;

    private ModelPointsPreviewView modelPreview;
    private View modelPreviewContainer;

    private View faceButton;
    private View leftEyeButton;
    private View rightEyeButton;
    private View mouthButton;

    /**
     * Enabled and disabled only through onBackStateChanged, after both start disabled in
     * initViews.
     */
    private View undoView;
    private View redoView;

    private BeautyPointView beautyPointView;
    private ModelFacePoints modelFacePoints;
    private PointMapper pointMapper;
    /**
     * Shared with beautyPointView; each zoom method refreshes it from imageMatrix before reading
     * scale or center.
     */
    private SgImageView.ImageLocation imageLocation;
    private Matrix imageMatrix;
    /**
     * Copy of the image center taken at construction; resetZoom moves the current center back
     * here.
     */
    private float[] imageCenter;
    /**
     * Image scale at construction; resetZoom divides it by the current scale to get the factor
     * that restores it.
     */
    private float initialSize;

    /**
     * Lazily created cache for createZoomBitmap; one bitmap, canvas and matrix are reused for
     * every preview frame.
     */
    private Canvas previewCanvas;
    private Bitmap previewBitmap;
    private Matrix previewMatrix;

    /**
     * Interleaved x, y pairs in the 0 to 1 range, loaded into modelFacePoints at construction and
     * handed to modelPreview when a point is touched.
     */
    private static float defaultPoints[] = new float[]
            {
                    0.22745423f, 0.33370447f,
                    0.2253418f, 0.35909042f,
                    0.22545466f, 0.3843389f,
                    0.22772245f, 0.40947205f,
                    0.23207487f, 0.43451208f,
                    0.23844156f, 0.45948115f,
                    0.24675217f, 0.48440143f,
                    0.25718802f, 0.5091406f,
                    0.27123335f, 0.53297424f,
                    0.28881449f, 0.5556728f,
                    0.30985773f, 0.57700694f,
                    0.3342893f, 0.59674700f,
                    0.36119393f, 0.61457944f,
                    0.39059734f, 0.63239354f,
                    0.42346784f, 0.64743406f,
                    0.46077362f, 0.65694606f,
                    0.5034829f, 0.6581743f,
                    0.5487913f, 0.6565936f,
                    0.5872477f, 0.64814466f,
                    0.6202821f, 0.63468593f,
                    0.6493244f, 0.6180761f,
                    0.6758047f, 0.6001738f,
                    0.6985254f, 0.58007514f,
                    0.71740186f, 0.5583342f,
                    0.73291004f, 0.53532296f,
                    0.7455257f, 0.51141363f,
                    0.7557247f, 0.4869784f,
                    0.7647469f, 0.46243304f,
                    0.7719487f, 0.4378396f,
                    0.7771971f, 0.41316542f,
                    0.78035927f, 0.38837788f,
                    0.7813022f, 0.36344427f,
                    0.77989286f, 0.33833203f,

                    0.26421538f, 0.33296293f,
                    0.29715428f, 0.30693832f,
                    0.3470135f, 0.30300954f,
                    0.396834f, 0.31163153f,
                    0.44096017f, 0.32638082f,
                    0.562298f, 0.32650265f,
                    0.6051791f, 0.31129092f,
                    0.656167f, 0.30413598f,
                    0.705495f, 0.31124026f,
                    0.7391743f, 0.33731347f,
                    0.4993976f, 0.3563246f,
                    0.50118184f, 0.39042085f,
                    0.502966f, 0.42451712f,
                    0.50475025f, 0.45861337f,
                    0.44194937f, 0.47885963f,
                    0.47126105f, 0.48368707f,
                    0.50376725f, 0.48976672f,
                    0.5343347f, 0.4836996f,
                    0.56153274f, 0.47897804f,
                    0.3179861f, 0.361162f,
                    0.34309205f, 0.34948745f,
                    0.40698647f, 0.3513179f,
                    0.43148786f, 0.36613965f,
                    0.40297383f, 0.36892045f,
                    0.34248728f, 0.36797586f,
                    0.5669921f, 0.36890852f,
                    0.59102273f, 0.35393277f,
                    0.65590525f, 0.3521546f,
                    0.6807679f, 0.36375156f,
                    0.6568271f, 0.37177974f,
                    0.59545314f, 0.3732875f,
                    0.30334514f, 0.32102552f,
                    0.34528127f, 0.31995234f,
                    0.38988364f, 0.3284003f,
                    0.4353999f, 0.33979586f,
                    0.5682011f, 0.33951327f,
                    0.612558f, 0.3275542f,
                    0.65696317f, 0.3198893f,
                    0.6991299f, 0.32354075f,
                    0.37486723f, 0.34515485f,
                    0.3721001f, 0.37092224f,
                    0.3727321f, 0.35554725f,
                    0.6234974f, 0.34767234f,
                    0.62687916f, 0.37557575f,
                    0.6238306f, 0.35934895f,

                    0.4573996f, 0.36837882f,
                    0.5406093f, 0.3691931f,
                    0.43864816f, 0.43466005f,
                    0.5620991f, 0.43516445f,
                    0.41583213f, 0.46562928f,
                    0.5853614f, 0.466159f,
                    0.37540528f, 0.51313317f,
                    0.42632118f, 0.5116832f,
                    0.47680476f, 0.51107657f,
                    0.50218827f, 0.51450807f,
                    0.5274699f, 0.51116407f,
                    0.5750557f, 0.5119115f,
                    0.62145597f, 0.5133472f,
                    0.5917552f, 0.54010487f,
                    0.5552643f, 0.56061214f,
                    0.5012617f, 0.5697078f,
                    0.44557673f, 0.5610543f,
                    0.4069105f, 0.5405416f,
                    0.39434606f, 0.5165691f,
                    0.4393419f, 0.52034557f,
                    0.5021569f, 0.52566415f,
                    0.56229615f, 0.5205873f,
                    0.60348916f, 0.516751f,
                    0.5650776f, 0.53635484f,
                    0.5011971f, 0.5464145f,
                    0.4348247f, 0.5368606f,

                    0.3727321f, 0.35554725f,
                    0.6238306f, 0.35934895f,
            };

    /**
     * Source of the point indices and open-mouth state used by the zoom methods and the mouth
     * switch.
     */
    private FacePoints facePoints;

    /**
     * Set only by setListener and used without a null check in onClick, the mouth switch and
     * onPointSelected, so it must be set before the user can touch the panel.
     */
    private BrowHandler listener;

    /**
     * Returns the current-scale-relative limit that the zoom methods clamp to, for example view
     * max 8, fit 1, current 2 gives 8 * 1 / 2 = 4.
     */
    private float getMaxScale() {
        // The view's max scale, adjusted by the ratio of the fit scale to the current scale
        return beautyPointView.getMaxScale() * imageLocation.getFitScale() / imageLocation.getScale();
    }

    /**
     * beautyPointView and facePoints must be assigned before initViews, which reads both while
     * wiring buttons and taking the initial image state.
     */
    public TrimPointView(Context context, BeautyPointView beautyPointView, TrimLocation initialLocation, FacePoints facePoints) {
        super(context);
        this.beautyPointView = beautyPointView;
        modelFacePoints = new ModelFacePoints();
        modelFacePoints.setPoints(defaultPoints);
        this.facePoints = facePoints;
        initViews(initialLocation);
    }

    /**
     * Returns a size-by-size crop of bmp magnified by scale, with the normalized point (px, py)
     * placed at the crop's center.
     */
    private Bitmap createZoomBitmap(Bitmap bmp, float px, float py, float scale, int size) {

        // The cached bitmap takes the size of the first call, and later calls reuse it whatever
        // size they pass; every call returns the same bitmap instance.
        if (previewCanvas == null) {
            previewBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            previewCanvas = new Canvas(previewBitmap);
            previewMatrix = new Matrix();
        }

        // Clears the previous frame to opaque white, so areas outside bmp show white rather than
        // old pixels.
        previewCanvas.drawColor(0xffffffff);
        previewMatrix.setScale(scale, scale);
        // px and py are fractions of the bitmap size; for a 1000x800 bitmap, px 0.5, py 0.25 and
        // scale 2, transX is 1000 and transY is 400.
        float transX = px * bmp.getWidth() * scale;
        float transY = py * bmp.getHeight() * scale;
        float hSize = size / 2f;
        // Continuing the example with size 200, the translation is (100 - 1000, 100 - 400) =
        // (-900, -300), which puts the chosen point at (100, 100), the crop center.
        previewMatrix.postTranslate(hSize - transX, hSize - transY);

        previewCanvas.drawBitmap(bmp, previewMatrix, null);
        return previewBitmap;
    }

    private void initViews(final TrimLocation initialLocation) {

        // Inflates into this FrameLayout, so every findViewById below searches the panel's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_trim_point, this, true);

        // The back-state callback and the point editing are turned on here and off in
        // onDetachedFromWindow, so beautyPointView keeps no reference to a detached view.
        beautyPointView.setOnBackEnableListener(this);
        beautyPointView.setEditMode(true);

        // Mouth switch
        View mouthSwitch = findViewById(R.id.switch_open_mouth);
        final TextView txtSwitchOpenClose = findViewById(R.id.txt_open_close_mouth);
        // The switch and its label start from facePoints; beautyPointView.setOpenMouth is called
        // only when the user toggles.
        boolean openMouth = facePoints.isOpenMouth();
        if (openMouth) {
            txtSwitchOpenClose.setText(getResources().getText(R.string.makeup_trim_point_bottom_mouth_open));
        } else {
            txtSwitchOpenClose.setText(getResources().getText(R.string.makeup_trim_point_bottom_mouth_close));
        }
        mouthSwitch.setSelected(openMouth);
        mouthSwitch.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the selection first, so every following call reads the new state.
                        v.setSelected(!v.isSelected());

                        beautyPointView.setOpenMouth(v.isSelected());

                        if (v.isSelected()) {
                            txtSwitchOpenClose.setText(getResources().getText(R.string.makeup_trim_point_bottom_mouth_open));
                        } else {
                            txtSwitchOpenClose.setText(getResources().getText(R.string.makeup_trim_point_bottom_mouth_close));
                        }
                        // Tell the listener whether the mouth is open or closed
                        listener.setMouthOpen(v.isSelected());
                    }
                }
        );

        // Location buttons
        faceButton = findViewById(R.id.btn_trim_face);
        faceButton.setOnClickListener(this);
        leftEyeButton = findViewById(R.id.btn_trim_lefteye);
        leftEyeButton.setOnClickListener(this);
        rightEyeButton = findViewById(R.id.btn_trim_righteye);
        rightEyeButton.setOnClickListener(this);
        mouthButton = findViewById(R.id.btn_trim_mouth);
        mouthButton.setOnClickListener(this);

        // Only the button matching the initial location is marked selected; HAIR leaves all four
        // unselected.
        if (initialLocation == TrimLocation.FACE) {
            faceButton.setSelected(true);
        } else if (initialLocation == TrimLocation.EYE) {
            leftEyeButton.setSelected(true);
        } else if (initialLocation == TrimLocation.MOUTH) {
            mouthButton.setSelected(true);
        }

        // Back buttons
        findViewById(R.id.btn_undo).setOnClickListener(this);
        findViewById(R.id.btn_redo).setOnClickListener(this);
        undoView = findViewById(R.id.view_undo);
        redoView = findViewById(R.id.view_redo);
        // Both back views start disabled until beautyPointView reports undo or redo state through
        // onBackStateChanged.
        undoView.setEnabled(false);
        redoView.setEnabled(false);

        // Confirm/cancel buttons
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Preview
        zoomPreview = (ImageView) findViewById(R.id.iv_zoom_preview);
        zoomPreviewContainer = findViewById(R.id.zoom_preview_container);
        modelPreview = findViewById(R.id.iv_model_preview);
        modelPreviewContainer = findViewById(R.id.model_preview_container);

        // Get image info
        pointMapper = beautyPointView.getPointMap();
        imageLocation = beautyPointView.getImageLocation();
        imageMatrix = beautyPointView.getImageMatrix();
        // Brings imageLocation up to date with the current matrix before its center and scale are
        // saved as the reset target.
        imageLocation.updateMatrix(imageMatrix);
        imageCenter = new float[2];
        // Copies the values rather than keeping the array, so resetZoom uses the center from
        // construction even if the array from getCenter is later changed.
        System.arraycopy(imageLocation.getCenter(), 0, imageCenter, 0, 2);
        initialSize = imageLocation.getScale();

        // Run after layout
        post(new Runnable() {
            @Override
            public void run() {
                // Deferred because the zoom methods divide by and center on beautyPointView's
                // width and height, which are only set after layout.
                if (initialLocation == TrimLocation.FACE) {
                    zoomToFace();
                } else if (initialLocation == TrimLocation.EYE) {
                    zoomToEye();
                } else if (initialLocation == TrimLocation.MOUTH) {
                    zoomToMouth();
                }
            }
        });
    }

    /**
     * Zooms so that the horizontal distance between facePoints 0 and 32 fills 85% of the view
     * width, centered on point 45.
     */
    private void zoomToFace() {

        imageLocation.updateMatrix(imageMatrix);

        float scale = imageLocation.getScale();
        float[] leftPoint = facePoints.getPoint(0);
        float[] rightPoint = facePoints.getPoint(32);
        // dx is that horizontal distance in screen pixels at the current scale; for example, 400
        // px in a 1080 px wide view gives zoomScale 1080 * 0.85 / 400 = 2.295.
        float dx = Math.abs((leftPoint[0] - rightPoint[0]) * scale);
        float zoomScale = beautyPointView.getWidth() * 0.85f / dx;
        // The 0.94 factor keeps the result just under the limit; if getMaxScale returns 2, the
        // example's 2.295 is clamped to 1.88.
        float maxScale = getMaxScale() * 0.94f;

        if (zoomScale > maxScale) {
            zoomScale = maxScale;
        }

        // Calculate centerPoint
        float centerX;
        float centerY;
        float[] src = facePoints.getPoint(45);
        float pDst[] = new float[2];
        // Maps the image-space point into view coordinates through imageLocation, so it can be
        // compared with the view-space targetCenter.
        pointMapper.mapPoint(src, pDst, imageLocation);
        centerX = pDst[0];
        centerY = pDst[1];

        float[] centerPoint = new float[]{
                centerX,
                centerY
        };

        float[] targetCenter = new float[]{
                beautyPointView.getWidth() * 0.5f,
                beautyPointView.getHeight() * 0.5f
        };

        // Compute translation
        float[] translation = beautyPointView.computeTranslation(
                centerPoint,
                targetCenter,
                zoomScale);

        // Apply
        beautyPointView.applyZoom(
                zoomScale,
                zoomScale,
                translation[0],
                translation[1]);
    }


    /**
     * Uses the span between points 52 and 55 at 66% of the view width, capped at 95% of the max
     * scale, centered on point 74; reached from the initial EYE location and the left-eye button.
     */
    private void zoomToEye() {

        imageLocation.updateMatrix(imageMatrix);

        float scale = imageLocation.getScale();
        float[] leftPoint = facePoints.getPoint(52);
        float[] rightPoint = facePoints.getPoint(55);
        float dx = Math.abs((leftPoint[0] - rightPoint[0]) * scale);
        float zoomScale = beautyPointView.getWidth() * 0.66f / dx;
        float maxScale = getMaxScale() * 0.95f;
        if (zoomScale > maxScale) {
            zoomScale = maxScale;
        }

        // Calculate centerPoint
        float centerX;
        float centerY;
        float[] src = facePoints.getPoint(74);
        float pDst[] = new float[2];
        pointMapper.mapPoint(src, pDst, imageLocation);
        centerX = pDst[0];
        centerY = pDst[1];

        float[] centerPoint = new float[]{
                centerX,
                centerY
        };
        float[] targetCenter = new float[]{
                beautyPointView.getWidth() * 0.5f,
                beautyPointView.getHeight() * 0.5f
        };

        // Compute translation
        float[] translation = beautyPointView.computeTranslation(
                centerPoint,
                targetCenter,
                zoomScale);

        // Apply
        beautyPointView.applyZoom(
                zoomScale,
                zoomScale,
                translation[0],
                translation[1]);
    }

    /**
     * Uses the span between points 58 and 61 at 64% of the view width, capped at 96% of the max
     * scale, centered on point 77; reached only from the right-eye button.
     */
    private void zoomToRightEye() {

        imageLocation.updateMatrix(imageMatrix);

        float scale = imageLocation.getScale();
        float[] leftPoint = facePoints.getPoint(58);
        float[] rightPoint = facePoints.getPoint(61);
        float dx = Math.abs((leftPoint[0] - rightPoint[0]) * scale);
        float zoomScale = beautyPointView.getWidth() * 0.64f / dx;
        float maxScale = getMaxScale() * 0.96f;

        if (zoomScale > maxScale) {
            zoomScale = maxScale;
        }

        // Calculate centerPoint
        float centerX;
        float centerY;
        float[] src = facePoints.getPoint(77);
        float pDst[] = new float[2];
        pointMapper.mapPoint(src, pDst, imageLocation);
        centerX = pDst[0];
        centerY = pDst[1];

        float[] centerPoint = new float[]{
                centerX,
                centerY
        };
        float[] targetCenter = new float[]{
                beautyPointView.getWidth() * 0.5f,
                beautyPointView.getHeight() * 0.5f
        };

        // Compute translation
        float[] translation = beautyPointView.computeTranslation(
                centerPoint,
                targetCenter,
                zoomScale);

        // Apply
        beautyPointView.applyZoom(
                zoomScale,
                zoomScale,
                translation[0],
                translation[1]);
    }

    /**
     * Uses the span between points 84 and 90 at 80% of the view width, capped at 97% of the max
     * scale.
     */
    private void zoomToMouth() {

        imageLocation.updateMatrix(imageMatrix);

        float scale = imageLocation.getScale();
        float[] leftPoint = facePoints.getPoint(84);
        float[] rightPoint = facePoints.getPoint(90);
        float dx = Math.abs((leftPoint[0] - rightPoint[0]) * scale);
        float zoomScale = beautyPointView.getWidth() * 0.80f / dx;
        float maxScale = getMaxScale() * 0.97f;

        if (zoomScale > maxScale) {
            zoomScale = maxScale;
        }

        // Calculate centerPoint
        float centerX;
        float centerY;
        // Unlike the other zoom methods, the center is the midpoint of the two span points in
        // image space, which is then mapped to view coordinates.
        float[] src = new float[]{
                (leftPoint[0] + rightPoint[0]) * 0.5f,
                (leftPoint[1] + rightPoint[1]) * 0.5f,
        };

        float pDst[] = new float[2];
        pointMapper.mapPoint(src, pDst, imageLocation);
        centerX = pDst[0];
        centerY = pDst[1];

        float[] centerPoint = new float[]{
                centerX,
                centerY
        };
        float[] targetCenter = new float[]{
                beautyPointView.getWidth() * 0.5f,
                beautyPointView.getHeight() * 0.5f
        };

        // Compute translation
        float[] translation = beautyPointView.computeTranslation(
                centerPoint,
                targetCenter,
                zoomScale);

        // Apply
        beautyPointView.applyZoom(
                zoomScale,
                zoomScale,
                translation[0],
                translation[1]);
    }

    /**
     * Applies the factor that returns the image to the scale and center saved in initViews; for
     * example, initialSize 1 and current scale 2.5 give toScale 0.4.
     */
    private void resetZoom() {

        imageLocation.updateMatrix(imageMatrix);

        // Read after updateMatrix so the translation starts from where earlier zooms and gestures
        // have moved the image.
        float[] currentCenter = imageLocation.getCenter();
        float scale = imageLocation.getScale();

        float toScale = initialSize / scale;

        // Compute translation
        float[] translation = beautyPointView.computeTranslation(
                currentCenter,
                imageCenter,
                toScale);

        // Apply
        beautyPointView.applyZoom(
                toScale,
                toScale,
                translation[0],
                translation[1]);
    }

    /**
     * Clears all four region buttons so that only the clicked one stays selected afterwards.
     */
    private void clearSelection() {
        faceButton.setSelected(false);
        leftEyeButton.setSelected(false);
        rightEyeButton.setSelected(false);
        mouthButton.setSelected(false);
    }

    /**
     * Driven by beautyPointView during a drag; px and py are normalized image coordinates that are
     * passed to createZoomBitmap along with scale.
     */
    @Override
    public void onPointMoved(MotionEvent event, float px, float py, float scale) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch point position of -1 means no point was hit, so neither preview is
                // shown.
                if (beautyPointView.getTouchPointPos() != -1) {
                    Bitmap previewBmp = createZoomBitmap(BmpData.sSrcBmp, px, py, scale, zoomPreview.getWidth());
                    zoomPreview.setImageBitmap(previewBmp);
                    if (zoomPreviewContainer.getVisibility() != VISIBLE) {
                        zoomPreviewContainer.setVisibility(VISIBLE);
                    }
                    // The model preview is set up only on ACTION_DOWN because the touched point
                    // stays the same for the whole drag.
                    modelPreview.setModelFacePoints(modelFacePoints);
                    modelPreview.setTouchPointPos(beautyPointView.getTouchPointPos());
                    modelPreview.setTrimPointPos(beautyPointView.getTrimPointPos());
                    modelPreview.invalidate();
                    if (modelPreviewContainer.getVisibility() != VISIBLE) {
                        modelPreviewContainer.setVisibility(VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (beautyPointView.getTouchPointPos() != -1) {
                    // During the drag only the magnified crop is redrawn; the ImageView is given
                    // the same reused bitmap each time.
                    Bitmap previewBmp = createZoomBitmap(BmpData.sSrcBmp, px, py, scale, zoomPreview.getWidth());
                    zoomPreview.setImageBitmap(previewBmp);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Both previews are hidden on release or cancel even if no point was touched.
            case MotionEvent.ACTION_CANCEL:
                zoomPreviewContainer.setVisibility(GONE);
                modelPreviewContainer.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackStateChanged(boolean canUndo, boolean canRedo) {
        undoView.setEnabled(canUndo);
        redoView.setEnabled(canRedo);
    }

    @Override
    public void onClick(View v) {

        // Handles the undo, redo, cancel, confirm and four region buttons; ids not listed here are
        // ignored.
        final int i = v.getId();
        if (i == R.id.btn_undo) {
            beautyPointView.undo();
        } else if (i == R.id.btn_redo) {
            beautyPointView.redo();
        } else if (i == R.id.btn_cancel) {
            // The listener is called before resetZoom, so it acts while the image is still at the
            // edited zoom.
            listener.applyNewBrow();
            onCancelTrim();
        } else if (i == R.id.btn_confirm) {
            // As with cancel, the listener runs first and the zoom is reset afterwards.
            listener.restoreOriginal();
            onConfirmTrim();
        }
        // Change state
        else if (i == R.id.btn_trim_face) {
            clearSelection();
            v.setSelected(true);
            zoomToFace();
        } else if (i == R.id.btn_trim_lefteye) {
            clearSelection();
            v.setSelected(true);
            zoomToEye();
        } else if (i == R.id.btn_trim_righteye) {
            clearSelection();
            v.setSelected(true);
            zoomToRightEye();
        } else if (i == R.id.btn_trim_mouth) {
            clearSelection();
            v.setSelected(true);
            zoomToMouth();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reverses both calls made in initViews.
        beautyPointView.setOnBackEnableListener(null);
        beautyPointView.setEditMode(false);
    }

    /**
     * Cancel only resets the zoom here; any other effect comes from the listener call made before
     * it.
     */
    private void onCancelTrim() {
        resetZoom();
    }

    private void onConfirmTrim() {
        resetZoom();
    }

    /**
     * Forwards the selected point position unchanged to the listener, which must already be set.
     */
    @Override
    public void onPointSelected(int pointPos) {
        listener.adjustBrow(pointPos);
    }

    public void setListener(BrowHandler listener) {
        this.listener = listener;
    }

}
