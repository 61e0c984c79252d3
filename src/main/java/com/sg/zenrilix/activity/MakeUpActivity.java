/*
 * Drives a photo makeup editor. It loads the picture named by the intent's "uri" extra into the
 * shared BmpData bitmaps, detects faces, builds the face, acne and hair region bitmaps, and then
 * opens one makeup tool at a time from the bottom bar. Each tool pairs a view, a handler and a
 * MakeupStatus; applyMakeupTool first renders the filters that come before the tool's own filter
 * onto the fair bitmap, then starts the handler, shows the view and restores the stored selection.
 * Rendered frames come back through the WigPainter callbacks and replace the bitmap shown in the
 * sticker view. When no face is found, the user places three touch points and computeLandmarks
 * fits a fixed reference landmark set to them.
 */
package com.sg.zenrilix.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import braralia.filters.BlushFilter;
import braralia.filters.BrowFilter;
import braralia.filters.CheekFilter;
import braralia.filters.EyeBrightenFilter;
import braralia.filters.EyelashFilter;
import braralia.filters.EyelidFilter;
import braralia.filters.EyelineFilter;
import braralia.filters.FaceContourFilter;
import braralia.filters.FilterGroup;
import braralia.filters.FoundationFilter;
import braralia.filters.HairColorFilter;
import braralia.filters.DeglossFilter;
import braralia.filters.LipstickFilter;
import braralia.filters.NoseShadowFilter;
import braralia.filters.RemovePouchFilter;
import braralia.filters.SkinSmoothFilter;

import effects.BlushMakeupPresenter;
import makeup.effect.BrowMakeupPresenter;
import makeup.effect.ContourEffect;
import makeup.effect.EarringMakeupHandler;
import makeup.effect.EyeContactPresenter;
import makeup.effect.EyelashMakeup;
import makeup.effect.EyelidMakeup;
import makeup.effect.EyelineMakeup;
import makeup.effect.EyeshadowMakeup;
import makeup.effect.EyewearMakeupHandler;
import makeup.effect.FilterLayerHandler;
import makeup.effect.FoundationHandler;
import makeup.effect.HairDyeMakeup;
import makeup.effect.HatMakeupHandler;
import makeup.effect.LipstickHandler;
import makeup.effect.MakeupPresenter;
import makeup.effect.NecklaceHandler;
import makeup.effect.ShapeEffect;
import makeup.effect.SkinSmoothHandler;
import makeup.effect.StereoFaceHandler;
import makeup.effect.TeethPresenter;
import makeup.effect.WigMakeupHandler;
import makeup.effect.BrowHandler;

import app.makeup.effect.EffectTouchManager;

import makeup.EarringThumbnailSource;
import makeup.EyewearThumbnailSource;
import makeup.HatThumbnailSource;
import makeup.NecklaceThumbnailSource;
import makeup.ThemeManager;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.detector.SgFaceInfo;
import com.obvivex.libbeautycommon.view.AbsBottomBarView;
import com.obvivex.libbeautycommon.view.BeautyStickerView;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libbeautycommon.view.OneKeyFairLoadingView;
import com.obvivex.libmakeup.data.BrowOriData;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.ChangeBlushView;
import com.obvivex.libmakeup.view.ChangeBrowView;
import com.obvivex.libmakeup.view.ChangeEyeContactView;
import com.obvivex.libmakeup.view.ChangeEyeLashView;
import com.obvivex.libmakeup.view.ChangeEyeLidView;
import com.obvivex.libmakeup.view.ChangeEyeLineView;
import com.obvivex.libmakeup.view.ChangeEyeShadowView;
import com.obvivex.libmakeup.view.ChangeHairColorView;
import com.obvivex.libmakeup.view.ChangeProgressView;
import com.obvivex.libmakeup.view.ChangeThemeView;
import com.obvivex.libmakeup.view.ChangeWigView;
import com.obvivex.libmakeup.view.MakeUpBottomBarView;
import com.obvivex.libmakeup.view.MessageHintView;
import com.obvivex.libmakeup.view.MultiplyFaceChoseView;
import com.obvivex.libmakeup.view.OneKeyFairView;
import com.obvivex.libmakeup.view.SelectStickerView;
import com.obvivex.libmakeup.view.SmearFoundationView;
import com.obvivex.libmakeup.view.SmearLipstickView;
import com.obvivex.libmakeup.view.StereoFaceView;
import com.obvivex.libmakeup.view.TrimPointView;
import com.obvivex.libmakeup.view.TrimSmearView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.view.IconImageView;
import com.sg.zenrilix.view.LoadingView;
import com.sg.zenrilix.view.TouchPointView;

import app.ads2.AdManager;
import app.ads3.AdDisplayManager;
import app.ads3.AdFrequencyPolicy;
import app.geometry.Analytics;
import helpers.ActionTracker;
import color.ColorSampler;
import app.facemask.FaceDataHolder;
import app.facemask.FaceDetector;
import facemask.FaceParcelReader;
import regions.FaceRegionCallback;
import imaging.RegionProcessor;
import app.imageload.BitmapLoader;
import handler.HairColorChangeListener;
import handler.LayerHandler;
import app.makeup.list.StyleListAdapter;
import app.makeup.list.WigStoreDownloadListener;
import listener.OptionListener;
import options.OptionSelectListener;
import render.FilterRenderer;
import imaging.ImageSaver;
import imaging.SaveSupport;
import app.overlay.Layer;
import display.DisplayUtils;
import prefs.PrefsHelper;
import painter.WigPainter;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

/**
 * Receives the callbacks of the bottom bar, the back and save buttons, the tool handlers, the
 * WigPainter and the three TouchPointViews. Every handler is built with this activity as both its
 * context and its listener, so rendering, loading and fine-tune requests all come back to the
 * methods below.
 */
public class MakeUpActivity extends AppCompatActivity implements AbsBottomBarView.OnBottomBarListener, View.OnClickListener, FilterActionListener, WigPainter.WigPainterListener, TouchPointView.TouchPointListener {

    /**
     * Set only once the source bitmap has loaded in onCreate, and cleared again in
     * releaseResources.
     */
    public static MakeUpActivity instance = null;
    private Uri imageUri;
    /**
     * Built in initViews from the source bitmap and a mutable copy of it. onBitmapSaved swaps its
     * input bitmap, onFilterApplied swaps its filter, and its finished frames come back through
     * onRenderFinished and onPreviewBitmap.
     */
    private WigPainter gpuRenderer;
    private BeautyStickerView stickerView;
    /**
     * Static flag set to true when detectFaces posts the loading dialog, and back to false only
     * when dismissLoading actually closes that dialog.
     */
    public static boolean isLoading = false;
    /**
     * Landmarks of the face currently being edited. Each tool opener reloads them from
     * FaceParcelReader when they are null or empty, and they are replaced when the user picks a
     * face or places one by hand.
     */
    private FacePoints facePoints;
    private View resultView;
    /**
     * Manual face-placement panel inflated into the comparable-photo frame. It swallows every
     * touch so the views beneath stay inert while it shows.
     */
    private ViewGroup adjustPanel;
    /**
     * Magnifier shown while a touch point is dragged. It holds an IconImageView that draws the
     * sticker view's bitmap around the finger.
     */
    private ViewGroup magnifierPanel;
    private MakeUpBottomBarView bottomBar;
    private ViewGroup overlayContainer;
    private ViewGroup contentContainer;
    private View bottomPanel;
    private View topPanel;
    /**
     * The fine-tune button. setLoadingVisible shows or hides it, and each tool opener rebinds its
     * click listener through bindFinetuneClick or bindSmearFinetuneClick.
     */
    private View finetuneButton;
    private View compareContainer;
    /**
     * The three draggable points of manual placement. Their centres feed computeLandmarks in the
     * fine_adjust_layout click handler.
     */
    private TouchPointView touchPointOne;
    private TouchPointView touchPointTwo;
    private FrameLayout stickerLayer;
    private ImageView compareButton;
    private IconImageView magnifierIcon;
    private TouchPointView touchPointThree;
    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so the next
     * showLoading call builds a fresh dialog.
     */
    private Dialog loadingDialog;
    private Dialog shareDialog;
    private Uri sharedUri;
    private String sharedPath;
    /**
     * Together with isSaving, this flag makes onSaved store the result without opening the share
     * screen when either is true. onSaveAction clears both before each save.
     */
    private boolean isShareLocked = false;
    /**
     * Set true once a save succeeds. The exit dialog logs an exit event only while it is still
     * false.
     */
    private boolean isSaved = false;
    private boolean isSaving;
    /**
     * Read together with isEditorSource to choose, on leaving, between goBackToEditor and
     * goToSelector.
     */
    private boolean canReturnToEditor = false;
    private int sharedBmpWidth = 0;
    private boolean isEditorSource;
    /**
     * Reference landmark set as normalized x,y pairs: 212 values, or 106 points, the same count
     * that openFinetune and openSmearFinetune check getPoints() against. computeLandmarks rotates,
     * scales and moves this set to fit the three manually placed points.
     */
    private double[] referenceLandmarks = {0.23342222, 0.4607561, 0.23533243, 0.49506515, 0.23867089, 0.5298265,
            0.24375387, 0.5647687, 0.25089762, 0.5996201, 0.2604184, 0.6341092,
            0.27263245, 0.66796446, 0.28671005, 0.7014441, 0.30341858, 0.7335709,
            0.3225302, 0.7644074, 0.3438171, 0.7940162, 0.36705154, 0.8224596,
            0.393013, 0.84848905, 0.42067054, 0.8736735, 0.45198002, 0.8950933,
            0.48889726, 0.9098289, 0.533378, 0.91496086, 0.58396935, 0.9120825,
            0.6246411, 0.89765036, 0.6581445, 0.8753845, 0.6872302, 0.8490049,
            0.71464956, 0.8222316, 0.7389452, 0.7932287, 0.7606364, 0.76274425,
            0.7796393, 0.7308832, 0.7958702, 0.69775045, 0.8092451, 0.6634509,
            0.8206247, 0.6285564, 0.82969105, 0.59331363, 0.83620745, 0.55773115,
            0.8399369, 0.52181697, 0.8406425, 0.48557964, 0.8380874, 0.44902736,
            0.24889922, 0.4349572, 0.28117788, 0.39003178, 0.3373594, 0.37327802,
            0.39922315, 0.38170695, 0.44835487, 0.40453807, 0.56596726, 0.40614474,
            0.61687475, 0.38143176, 0.68331176, 0.3710702, 0.74747413, 0.383205,
            0.79239285, 0.42431062, 0.514308, 0.48205173, 0.5123468, 0.5323924,
            0.51038563, 0.5827331, 0.50842446, 0.63307375, 0.4655666, 0.6654253,
            0.48926872, 0.6701868, 0.51671153, 0.67517674, 0.5474022, 0.66883445,
            0.57564056, 0.6632277, 0.30998555, 0.48806265, 0.33564946, 0.47144377,
            0.40990674, 0.47587028, 0.43907845, 0.49967825, 0.40528187, 0.5060044,
            0.3351067, 0.5030355, 0.594076, 0.49809715, 0.62049776, 0.47376052,
            0.69241166, 0.46695065, 0.72031295, 0.48352438, 0.69451034, 0.49640206,
            0.6268042, 0.501925, 0.291828, 0.41847742, 0.33920813, 0.4113915,
            0.39104995, 0.41566363, 0.44181633, 0.4317034, 0.5753068, 0.43384287,
            0.6285492, 0.4160544, 0.6852739, 0.40917754, 0.7399979, 0.41312578,
            0.3717763, 0.46609545, 0.36876586, 0.50975794, 0.37706247, 0.48518744,
            0.65618604, 0.46225935, 0.66195476, 0.5033407, 0.65548956, 0.47876254,
            0.4728322, 0.5010046, 0.5624134, 0.49678126, 0.46047354, 0.6068926,
            0.58032304, 0.6027483, 0.4456051, 0.651369, 0.60142654, 0.6471429,
            0.43267265, 0.76623905, 0.45928165, 0.743854, 0.4950211, 0.72932106,
            0.52041537, 0.7346047, 0.54576916, 0.7284504, 0.5888147, 0.74228144,
            0.62629235, 0.7634558, 0.6025401, 0.7905272, 0.56940114, 0.81131345,
            0.52474934, 0.8196992, 0.48262104, 0.8126008, 0.4527815, 0.7927448,
            0.44611773, 0.7663567, 0.4764878, 0.76047635, 0.52189, 0.7604621,
            0.57298213, 0.7595972, 0.61069447, 0.76399094, 0.57437724, 0.76915514,
            0.5227232, 0.77358466, 0.47642165, 0.7703929, 0.37706247, 0.48518744,
            0.65548956, 0.47876254};

    /**
     * Called from onResume, so the launch ad request runs each time the screen comes back to the
     * front.
     */
    protected void reportScreenView() {
        AdDisplayManager.showLaunchAd(this);
    }

    private void showShareNativeAd() {
        // Boolean.FALSE.equals means a null VIP value counts as not FALSE, so no ad loads until
        // the status is known and is false.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
            AdManager manager = AdManager.getInstance(AdFrequencyPolicy.getContext(), "share_native");
            if (manager != null) {
                manager.loadAd(this, null);
            }
        }
    }

    /**
     * Template for most tool openers: make sure face points and the source bitmap exist, build the
     * tool's view, status and handler, wire the view to the handler, hand all of them to
     * applyMakeupTool, and bind the fine-tune button for this tool.
     */
    private void openBlushTool(boolean restoreSelection) {
        // Face points may be missing after a face was chosen or placed by hand. The parcel read
        // here rebuilds them and also makes that face the holder's primary face.
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo face = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(face);
            facePoints = face.facePoints;
        }
        // Without a usable source bitmap no filter can render, so the tool is not opened and the
        // bottom bar stays disabled from onItemClick.
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangeBlushView changeBlushView = new ChangeBlushView(this);
        MakeupStatus.BlushStatus status = new MakeupStatus.BlushStatus();
        BlushMakeupPresenter presenter = new BlushMakeupPresenter(this, this, facePoints);

        changeBlushView.setChangeListener(presenter);
        // Runs asynchronously: the presenter starts and the view appears only after the base
        // filters have rendered.
        applyMakeupTool(BlushFilter.class, presenter, changeBlushView, status, restoreSelection);
        // Rebinds the shared fine-tune button so that it opens point fine-tuning around the face
        // for the blush filter.
        bindFinetuneClick(TrimPointView.TrimLocation.FACE, BlushFilter.class);
    }

    private void openBrowTool(boolean restoreSelection) {
        final ChangeBrowView browView = new ChangeBrowView(this);

        // The listener passed here does nothing, so item state changes in the style list get no
        // extra handling in this activity.
        browView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
            // This opener, like openThemeTool and onFaceRegionReady, finishes the activity when
            // even the parcel holds no face points; most other openers go on with null points.
            if (facePoints == null) {
                finish();
                return;
            }
        }
        MakeupStatus.BrowStatus status = new MakeupStatus.BrowStatus();
        BrowMakeupPresenter presenter = new BrowMakeupPresenter(this, this, facePoints);
        browView.setChangeListener(presenter);
        this.applyMakeupTool(BrowFilter.class, presenter, browView, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, BrowFilter.class);
    }

    /**
     * Opens the eye colour tool. Its base render and fine-tune both use CheekFilter as the filter
     * class and the EYE trim location.
     */
    private void openEyeContactTool(boolean restoreSelection) {
        ChangeEyeContactView view = new ChangeEyeContactView(this);

        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyeContactPresenter presenter = new EyeContactPresenter(this, this, facePoints);
        MakeupStatus.EyeContactStatus status = new MakeupStatus.EyeContactStatus();

        view.setChangeListener(presenter);
        applyMakeupTool(CheekFilter.class, presenter, view, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, CheekFilter.class);
    }

    private void openEyelashTool(boolean restoreSelection) {
        ChangeEyeLashView view = new ChangeEyeLashView(this);

        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelashMakeup makeup = new EyelashMakeup(this, this, facePoints);
        MakeupStatus.EyeLashStatus status = new MakeupStatus.EyeLashStatus();

        view.setChangeListener(makeup);
        applyMakeupTool(EyelashFilter.class, makeup, view, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, EyelashFilter.class);
    }

    private void openEyelidTool(boolean restoreSelection) {
        ChangeEyeLidView view = new ChangeEyeLidView(this);

        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelidMakeup makeup = new EyelidMakeup(this, this, facePoints);
        MakeupStatus.EyeLidStatus status = new MakeupStatus.EyeLidStatus();

        view.setChangeListener(makeup);
        applyMakeupTool(EyelidFilter.class, makeup, view, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, EyelidFilter.class);
    }

    private void openEyelineTool(boolean restoreSelection) {
        ChangeEyeLineView view = new ChangeEyeLineView(this);

        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyelineMakeup makeup = new EyelineMakeup(this, this, facePoints);
        MakeupStatus.EyeLineStatus status = new MakeupStatus.EyeLineStatus();

        view.setChangeListener(makeup);
        applyMakeupTool(EyelineFilter.class, makeup, view, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, EyelineFilter.class);
    }

    /**
     * The bitmap is checked before any view is built here, so a failed load returns without
     * creating the eyeshadow view.
     */
    private void openEyeshadowTool(boolean restoreSelection) {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangeEyeShadowView view = new ChangeEyeShadowView(this);

        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        EyeshadowMakeup makeup = new EyeshadowMakeup(this, this, facePoints);
        MakeupStatus.EyeShadowStatus status = new MakeupStatus.EyeShadowStatus();
        view.setChangeListener(makeup);
        applyMakeupTool(EyeBrightenFilter.class, makeup, view, status, restoreSelection);
        bindFinetuneClick(TrimPointView.TrimLocation.EYE, EyeBrightenFilter.class);
    }

    /**
     * Hair colour needs no face points: its handler is built without them and relies on the hair
     * region bitmap, which onItemClick checks before calling this method.
     */
    private void openHairColorTool(boolean restoreSelection) {
        ChangeHairColorView view = new ChangeHairColorView(this);
        view.setOnFirstShowHintListener(new SelectStickerView.FirstShowHintListener() {
            @Override
            public void onFirstShowHint() {
                showHintMessage(0);
            }
        });
        MakeupStatus.HairColorStatus status = new MakeupStatus.HairColorStatus();
        HairDyeMakeup changeListener = new HairDyeMakeup(this, this);
        view.setChangeListener(changeListener);
        this.applyMakeupTool(HairColorFilter.class, changeListener, view, status, restoreSelection);
        // Hair fine-tuning uses the smear editor on the HAIR region instead of the point editor.
        bindSmearFinetuneClick(changeListener, TrimPointView.TrimLocation.HAIR);
    }

    /**
     * Nose shading uses a single slider; the ChangeProgressView gets the status so the slider and
     * restoreSelection share one progress value.
     */
    private void openNoseShadowTool(boolean restoreSelection) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupStatus.NoseShadowStatus status = new MakeupStatus.NoseShadowStatus();
        // No fine-tune binding follows for this tool, so the button keeps whatever click listener
        // was last bound.
        ChangeProgressView view = new ChangeProgressView(this, status);
        ShapeEffect effect = new ShapeEffect(this, this, facePoints);
        view.setChangeListener(effect);
        applyMakeupTool(NoseShadowFilter.class, effect, view, status, restoreSelection);
    }

    private void openPouchRemovalTool(boolean restoreSelection) {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
        }
        MakeupStatus.RemovePouchStatus pouchStatus = new MakeupStatus.RemovePouchStatus();
        ChangeProgressView view = new ChangeProgressView(this, pouchStatus);
        ContourEffect effect = new ContourEffect(this, this, facePoints);
        view.setChangeListener(effect);
        applyMakeupTool(RemovePouchFilter.class, effect, view, pouchStatus, restoreSelection);
    }

    /**
     * Theme tool. This is the tool that onFaceRegionReady opens first, by simulating a tap on the
     * face-filter button.
     */
    private void openThemeTool(boolean restoreSelection) {
        ChangeThemeView view = new ChangeThemeView(this);
        view.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo info = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(info);
            facePoints = info.facePoints;
            if (facePoints == null) {
                finish();
                return;
            }
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupPresenter presenter = new MakeupPresenter(this, this, facePoints);
        MakeupStatus.ThemeStatus status = new MakeupStatus.ThemeStatus();
        view.setChangeListener(presenter);
        // Instead of going through applyFilter, the renderer input is reset straight to the fair
        // bitmap, and startAndShow then runs at once in the same call.
        onBitmapSaved(BmpData.sFairBmp);
        startAndShow(presenter, view, status, restoreSelection);
        // A null filter class is passed, so BrowHandler in openFinetune receives no filter type
        // for themes.
        bindFinetuneClick(TrimPointView.TrimLocation.FACE, null);
    }

    private void onBackAction() {
        trackMakeupEvent("back");
        showExitDialog();
    }

    /**
     * Save flow: analytics, then the UI is locked while the sticker view is rendered to a bitmap
     * and written to storage.
     */
    private void onSaveAction() {
        trackMakeupEvent("save");
        try {
            FirebaseAnalytics.getInstance(this).logEvent("Save_MakeupMain", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ActionTracker.markAction(this);
        ActionTracker.logEvent(this, "makeup_share");
        ActionTracker.logAction(this, "share", true);
        // Both lock flags are cleared so that onSaved goes straight on to the share screen once
        // the file is written.
        this.isSaved = false;
        // The photo frame stays disabled until saveMakeupImage's callback re-enables it, which
        // keeps touches from changing the picture mid-save.
        findViewById(R.id.fl_makeup_photo).setEnabled(false);
        this.isSaving = false;
        this.isShareLocked = false;
        findViewById(R.id.save_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.save_layout).setVisibility(View.VISIBLE);
        // renderToBitmap flattens the current picture together with any stickers, so the saved
        // image matches what is on screen.
        saveMakeupImage(stickerView.renderToBitmap(), true);
    }

    /**
     * Teeth whitening uses a slider; SkinSmoothFilter is passed as the filter class, so the
     * filters that come before it are rendered as the base.
     */
    private void openWhiteToothTool(boolean reset) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupStatus.WhiteToothStatus whiteToothStatus = new MakeupStatus.WhiteToothStatus();
        ChangeProgressView changeProgressView = new ChangeProgressView(this, whiteToothStatus);
        TeethPresenter teethPresenter = new TeethPresenter(this, this, facePoints);
        changeProgressView.setChangeListener(teethPresenter);
        applyMakeupTool(SkinSmoothFilter.class, teethPresenter, changeProgressView, whiteToothStatus, reset);
    }

    /**
     * showStore decides whether the wig view opens its store by itself; openHairStyleTool passes
     * false.
     */
    private void openWigTool(boolean reset, boolean showStore) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        MakeupStatus.WigStatus wigStatus = new MakeupStatus.WigStatus();
        // The wig view receives stickerLayer so that it can place views over the photo.
        ChangeWigView changeWigView = new ChangeWigView(this, this, stickerLayer);
        changeWigView.setAutoPopWigStore(showStore);
        changeWigView.setOnClickWigStoreDownloadADProgressListener(new WigStoreDownloadListener() {
        });
        WigMakeupHandler wigMakeupHandler = new WigMakeupHandler(this, this, facePoints);
        changeWigView.setChangeListener(wigMakeupHandler);
        // GPUImageBrightnessFilter serves as the filter class, so the base image holds the filters
        // that come before it.
        applyMakeupTool(GPUImageBrightnessFilter.class, wigMakeupHandler, changeWigView, wigStatus, reset);
        bindSmearFinetuneClick(wigMakeupHandler, TrimPointView.TrimLocation.HAIR);
        // Wig layers are stickers, so sticker touch is turned back on after onItemClick turned it
        // off.
        stickerView.setCanTouchSticker(true);
    }

    /**
     * De-gloss opener. Unlike most others it checks no source bitmap before rendering.
     */
    private void openDeGlossTool(boolean reset) {
        if (facePoints == null || facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
        }
        MakeupStatus.DeGlossStatus deGlossStatus = new MakeupStatus.DeGlossStatus();
        ChangeProgressView changeProgressView = new ChangeProgressView(this, deGlossStatus);
        FilterLayerHandler filterLayerHandler = new FilterLayerHandler(this, this, facePoints);
        changeProgressView.setChangeListener(filterLayerHandler);
        applyMakeupTool(DeglossFilter.class, filterLayerHandler, changeProgressView, deGlossStatus, reset);
    }

    /**
     * Accessory tools such as earrings, eyewear, hats and necklaces are sticker tools: they skip
     * the base filter render and call startAndShow directly, then allow stickers to be dragged.
     */
    private void openEarringTool(boolean reset) {
        MakeupStatus.EarringStatus earringStatus = new MakeupStatus.EarringStatus();
        EarringThumbnailSource thumbnailSource = new EarringThumbnailSource(this);
        // The thumbnail source and the status are each passed twice, filling two separate roles of
        // SelectStickerView's constructor.
        SelectStickerView selectStickerView = new SelectStickerView(this, thumbnailSource, thumbnailSource, earringStatus, earringStatus);
        selectStickerView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EarringMakeupHandler earringMakeupHandler = new EarringMakeupHandler(this, this, this.facePoints);
        selectStickerView.setChangeListener(earringMakeupHandler);
        startAndShow(earringMakeupHandler, selectStickerView, earringStatus, reset);
        // Set after startAndShow so the accessory sticker added by the handler can be touched at
        // once.
        this.stickerView.setCanTouchSticker(true);
    }

    private void openEyewearTool(boolean reset) {
        MakeupStatus.EyewearStatus eyewearStatus = new MakeupStatus.EyewearStatus();
        EyewearThumbnailSource thumbnailSource = new EyewearThumbnailSource(this);
        SelectStickerView selectStickerView = new SelectStickerView(this, thumbnailSource, thumbnailSource, eyewearStatus, eyewearStatus);
        selectStickerView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        EyewearMakeupHandler eyewearMakeupHandler = new EyewearMakeupHandler(this, this, this.facePoints);
        selectStickerView.setChangeListener(eyewearMakeupHandler);
        startAndShow(eyewearMakeupHandler, selectStickerView, eyewearStatus, reset);
        this.stickerView.setCanTouchSticker(true);
    }

    /**
     * Hairstyle is the wig tool without the store opening by itself.
     */
    private void openHairStyleTool(boolean reset) {
        openWigTool(reset, false);
    }

    private void openHatTool(boolean reset) {
        MakeupStatus.HatStatus hatStatus = new MakeupStatus.HatStatus();
        HatThumbnailSource thumbnailSource = new HatThumbnailSource(this);
        SelectStickerView selectStickerView = new SelectStickerView(this, thumbnailSource, thumbnailSource, hatStatus, hatStatus);
        selectStickerView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        HatMakeupHandler hatMakeupHandler = new HatMakeupHandler(this, this, this.facePoints);
        selectStickerView.setChangeListener(hatMakeupHandler);
        startAndShow(hatMakeupHandler, selectStickerView, hatStatus, reset);
        this.stickerView.setCanTouchSticker(true);
    }

    private void openNecklaceTool(boolean reset) {
        MakeupStatus.NecklaceStatus necklaceStatus = new MakeupStatus.NecklaceStatus();
        NecklaceThumbnailSource thumbnailSource = new NecklaceThumbnailSource(this);
        SelectStickerView selectStickerView = new SelectStickerView(this, thumbnailSource, thumbnailSource, necklaceStatus, necklaceStatus);
        selectStickerView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            // Uses an if/else in place of an early return; the result is the same as in the other
            // sticker openers.
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
        } else {
            NecklaceHandler necklaceHandler = new NecklaceHandler(this, this, this.facePoints);
            selectStickerView.setChangeListener(necklaceHandler);
            startAndShow(necklaceHandler, selectStickerView, necklaceStatus, reset);
            this.stickerView.setCanTouchSticker(true);
        }
    }

    /**
     * One-key beautify: no base filter render, no status and no selection restore. The handler
     * starts and its view is shown right away.
     */
    private void openOneKeyFair() {
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        OneKeyFairView oneKeyFairView = new OneKeyFairView(this);
        SkinSmoothHandler skinSmoothHandler = new SkinSmoothHandler(this, this, this.facePoints);
        oneKeyFairView.setChangeListener(skinSmoothHandler);
        // The handler is started before showToolView, matching the order used in startAndShow.
        skinSmoothHandler.start();
        showToolView(oneKeyFairView);
    }

    /**
     * Foundation is painted with a smear view, so its fine-tune is the smear editor on the FACE
     * region.
     */
    private void openFoundationTool(boolean reset) {
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        SmearFoundationView smearFoundationView = new SmearFoundationView(this);
        FoundationHandler foundationHandler = new FoundationHandler(this, this, this.facePoints);
        smearFoundationView.setChangeListener(foundationHandler);
        applyMakeupTool(FoundationFilter.class, foundationHandler, smearFoundationView, new MakeupStatus.FoundationStatus(), reset);
        bindSmearFinetuneClick(foundationHandler, TrimPointView.TrimLocation.FACE);
    }

    /**
     * Lipstick fine-tune uses the point editor around the mouth with LipstickFilter.
     */
    private void openLipstickTool(boolean reset) {
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        SmearLipstickView smearLipstickView = new SmearLipstickView(this);
        LipstickHandler lipstickHandler = new LipstickHandler(this, this, this.facePoints);
        smearLipstickView.setChangeListener(lipstickHandler);
        applyMakeupTool(LipstickFilter.class, lipstickHandler, smearLipstickView, new MakeupStatus.LipStickStatus(), reset);
        bindFinetuneClick(TrimPointView.TrimLocation.MOUTH, LipstickFilter.class);
    }

    /**
     * Face contour tool: a style list view paired with StereoFaceHandler and FaceContourFilter.
     */
    private void openStereoFaceTool(boolean reset) {
        StereoFaceView stereoFaceView = new StereoFaceView(this);
        stereoFaceView.setOnClickDownloadADProgressListener(new StyleListAdapter.OnItemStateListener() {
            @Override
            public void onItemStateChanged(int position, int state) {
            }
        });
        if (this.facePoints == null || this.facePoints.getPoints().length == 0) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        StereoFaceHandler stereoFaceHandler = new StereoFaceHandler(this, this, this.facePoints);
        stereoFaceView.setChangeListener(stereoFaceHandler);
        applyMakeupTool(FaceContourFilter.class, stereoFaceHandler, stereoFaceView, new MakeupStatus.StereoFaceStatus(), reset);
        bindFinetuneClick(TrimPointView.TrimLocation.FACE, FaceContourFilter.class);
    }

    /**
     * Point fine-tune mode. The trim view becomes an overlay, the photo takes point touches, and a
     * BrowHandler applies the filter type to the current render as points move.
     */
    private void openFinetune(final TrimPointView.TrimLocation location, final Class<? extends GPUImageFilter> filterClass) {
        // Unlike the tool openers, this requires exactly 212 point values; a set of any other size
        // is replaced with the one read from the parcel.
        if (this.facePoints == null || this.facePoints.getPoints().length != 212) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            this.facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        TrimPointView trimPointView = new TrimPointView(this, this.stickerView, location, this.facePoints);
        showOverlayView(trimPointView);
        // The bottom panel and the fine-tune button are hidden while editing points;
        // resetAfterFilter brings both back.
        setBottomPanelVisible(false);
        setLoadingVisible(false);
        setStickerTouchEnabled(true);
        // The trim view receives both point selection and point touch events from the sticker
        // view.
        this.stickerView.setPointSelectListener(trimPointView);
        this.stickerView.setPointTouchListener(trimPointView);
        this.stickerView.setAllowSinglePointerMove(true);
        // Sticker dragging is disabled so touches move landmark points and not stickers.
        this.stickerView.setCanTouchSticker(false);
        refreshRender();
        // gpuRenderer.getBitmap() is the picture as last rendered, so fine-tuning starts from what
        // the user sees.
        BrowHandler browHandler = new BrowHandler(this, gpuRenderer.getBitmap(), filterClass, this.facePoints);
        trimPointView.setListener(browHandler);
        browHandler.start();
    }

    /**
     * Smear fine-tune mode. The overlay lets the user paint or erase the region the handler works
     * on, and gestures go straight to the handler.
     */
    private void openSmearFinetune(HairColorChangeListener listener, TrimPointView.TrimLocation location) {
        TrimSmearView trimSmearView;

        if (facePoints == null || facePoints.getPoints().length != 212) {
            Parcel parcel = FaceParcelReader.readFaceParcel(this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(parcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
        }
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            Toast.makeText(getApplicationContext(), "Sorry,Pic load Fail", Toast.LENGTH_SHORT).show();
            return;
        }

        trimSmearView = new TrimSmearView(this, stickerView, location, facePoints);
        // For wigs the eraser is hidden and no point touch listener is set, so touches reach only
        // the gesture listener set below.
        if (listener instanceof WigMakeupHandler) {
            trimSmearView.setEraserVisible(false);
            stickerView.setPointTouchListener(null);
        } else {
            stickerView.setPointTouchListener(trimSmearView);
        }
        showOverlayView(trimSmearView);
        setLoadingVisible(false);
        setBottomPanelVisible(false);
        trimSmearView.attachController(listener);
        // The handler itself becomes the gesture listener, so smear strokes reach it without
        // passing through the overlay view.
        stickerView.setGestureListener(listener);
        stickerView.setCanTouchSticker(false);
        refreshRender();
    }

    private void setBottomPanelVisible(boolean visible) {
        // INVISIBLE keeps the panel's space in the layout, so the photo area does not resize when
        // the panel hides.
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setStickerTouchEnabled(boolean enabled) {
        stickerView.setTouchEnabled(enabled);
    }

    /**
     * Deselects every touchable effect before redrawing, so no selection frame from an earlier
     * tool remains.
     */
    private void refreshRender() {
        EffectTouchManager.getInstance(this).deselectAll();
        stickerView.invalidate();
    }

    // Renders the tool's base filter onto the fair bitmap (if it has one) before the tool is shown.
    private void applyFilter(Class<? extends GPUImageFilter> filterClass, final RunCallback callback) {
        // The loading dialog stays up until the base render finishes; both branches dismiss it
        // before running the callback.
        showLoading();
        // Gets the filters ordered before the given type. An empty group means the fair bitmap is
        // used as the base unchanged.
        app.beauty.filter.FilterGroup filterItem = FilterGroup.FilterGroupFactory.getInstance().getFiltersBeforeType(filterClass);
        if (!filterItem.isEmpty()) {
            // A copy is rendered, which leaves the group's own filter instance untouched by this
            // render.
            GPUImageFilter filter = filterItem.copyFilter();
            FilterRenderer.renderAsync(BmpData.sFairBmp, filter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bitmap) {
                    onBitmapSaved(bitmap);
                    dismissLoading();
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } else {
            // The same path as after an async render, but synchronous: the callback runs before
            // applyFilter returns.
            onBitmapSaved(BmpData.sFairBmp);
            dismissLoading();
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * Sequences a filter-based tool: the base render first, then startAndShow inside the callback,
     * so the handler always starts on the freshly rendered base.
     */
    private void applyMakeupTool(Class<? extends GPUImageFilter> filterClass, final LayerHandler handler, final View view, final MakeupStatus.Status status, final boolean restoreSelection) {
        this.applyFilter(filterClass, new RunCallback() {
            @Override
            public void onDone() {
                startAndShow(handler, view, status, restoreSelection);
            }
        });
    }

    /**
     * The handler starts before its view is shown, and the stored selection is replayed last, once
     * both exist and can react.
     */
    private void startAndShow(LayerHandler layerHandler, View view, MakeupStatus.Status status, boolean restoreSelection) {
        layerHandler.start();
        showToolView(view);
        restoreSelection(layerHandler, status, restoreSelection);
    }

    /**
     * Sets ThemeManager.hasFemaleThemes. Once the remote config value has been 1, a preference is
     * written, and from then on the flag stays true without asking remote config again. Any
     * exception turns the flag off.
     */
    private void checkNewThemeFlag() {
        try {
            if (!TextUtils.isEmpty(PrefsHelper.getString(this, "theme_new_show", "theme_new_show"))) {
                ThemeManager.hasFemaleThemes = true;
                return;
            }
            boolean enabled = false;
            if (FirebaseRemoteConfig.getInstance().getLong("theme_new_show") == 1L) {
                enabled = true;
            }
            ThemeManager.hasFemaleThemes = enabled;
            if (enabled) {
                PrefsHelper.putString(this, "theme_new_show", "theme_new_show", "theme_new_show");
            }
        } catch (Throwable e) {
            ThemeManager.hasFemaleThemes = false;
        }
    }

    /**
     * Only one tool view sits in the content container at a time. The bottom bar, disabled in
     * onItemClick, is enabled again here.
     */
    private void showToolView(View toolView) {
        contentContainer.removeAllViews();
        if (toolView != null) {
            contentContainer.addView(toolView);
        }
        bottomBar.setBottomBarClickEnabled(true);
    }

    /**
     * With a view, the title bar and tool area hide and the view fills the overlay container. With
     * null, the overlay is cleared and both come back.
     */
    private void showOverlayView(View renderView) {
        topPanel.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        overlayContainer.removeAllViews();
        if (renderView != null) {
            topPanel.setVisibility(View.INVISIBLE);
            contentContainer.setVisibility(View.INVISIBLE);
            overlayContainer.addView(renderView);
        }
    }

    /**
     * Replays the stored choice only when reset is true, which onItemClick passes on the first tap
     * of each button. A first slot of -1 in the stored array means nothing was chosen, so nothing
     * is applied.
     */
    private void restoreSelection(LayerHandler handler, MakeupStatus.Status status, boolean reset) {
        if (!reset) {
            return;
        }
        // Selection-type handlers get the stored item position; slider-type handlers in the branch
        // below get the stored progress. A pair that matches neither branch gets nothing.
        if (handler instanceof OptionSelectListener && status instanceof MakeupStatus.SelectedPosStatus) {
            int[] pos = ((MakeupStatus.SelectedPosStatus) status).getSelectedPos();
            if (pos[0] != -1) {
                ((OptionSelectListener) handler).apply(true, pos);
            }
        } else if ((handler instanceof OptionListener) && (status instanceof MakeupStatus.ProgressStatus)) {
            int[] progress = ((MakeupStatus.ProgressStatus) status).getProgress();
            if (progress[0] != -1) {
                ((OptionListener) handler).setProgress(true, progress);
            }
        }
    }

    /**
     * Runs face detection in the background. No face opens the no-face dialog, several faces open
     * a chooser over the photo, and a single face goes straight to renderFaceData.
     */
    private void detectFaces() {
        FaceDetector detector = new FaceDetector();
        detector.detectAsync(getApplicationContext(), BmpData.sSrcBmp, new FaceDetector.FaceCallback() {
            @Override
            public void onResult(final SgFaceInfo[] faces) {
                if (faces == null || faces.length <= 0) {
                    showNoFaceDialog();
                    return;
                }
                final FaceDataHolder holder = FaceDataHolder.getInstance();
                holder.setFaces(faces);
                // With several faces the loading dialog is closed while the user chooses, and
                // showLoading is called again once a face is tapped.
                if (faces.length > 1) {
                    dismissLoading();
                    findViewById(R.id.sizechang_layout).setVisibility(View.VISIBLE);
                    final MultiplyFaceChoseView choseView = new MultiplyFaceChoseView(MakeUpActivity.this, stickerView.getImageInfo());
                    stickerLayer.addView(choseView);
                    // The chooser fades in from alpha 0 to 1 over 300 ms.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(choseView, "alpha", new float[]{0.0f, 1.0f});
                    anim.setDuration(300);
                    anim.start();
                    choseView.setChooseFaceListener(new MultiplyFaceChoseView.ChooseFaceListener() {
                        @Override
                        public void onFaceChosen(SgFaceInfo faceInfo) {
                            showLoading();
                            holder.setPrimaryFace(faceInfo);
                            // The chosen face is made primary first, and then its points are read
                            // back from the holder, which keeps facePoints and the holder in step.
                            facePoints = holder.getPrimaryFace().facePoints;
                            renderFaceData();
                            stickerLayer.removeView(choseView);
                            findViewById(R.id.sizechang_layout).setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                facePoints = holder.getPrimaryFace().facePoints;
                renderFaceData();
            }
        });
        // Posted to the main thread's queue, so the loading dialog appears after the current work
        // on the main thread has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                showLoading();
            }
        });
    }

    /**
     * Called once both the face region and the acne mark bitmaps exist. It starts a
     * SkinSmoothHandler and opens the theme tool as if its button had been tapped.
     */
    private void onFaceRegionReady() {
        FacePoints valid_pointsArray = facePoints;
        if (valid_pointsArray == null || valid_pointsArray.getPoints().length == 0) {
            Parcel aParcel = FaceParcelReader.readFaceParcel(MakeUpActivity.this);
            SgFaceInfo faceInfo = SgFaceInfo.CREATOR.createFromParcel(aParcel);
            FaceDataHolder.getInstance().setPrimaryFace(faceInfo);
            facePoints = faceInfo.facePoints;
            if (facePoints == null) {
                finish();
                return;
            }
        }
        SkinSmoothHandler skinSmoothHandler = new SkinSmoothHandler(MakeUpActivity.this, MakeUpActivity.this, facePoints);
        skinSmoothHandler.start();
        // Going through onItemClick applies the usual reset and tag bookkeeping, so the theme
        // button's first-tap restore happens here.
        onItemClick(findViewById(R.id.btn_face_filter), 0);
    }

    /**
     * Starts region processing for the current face. Three callbacks fill the face region, acne
     * mark and hair region bitmaps as they arrive.
     */
    private void renderFaceData() {
        RegionProcessor processor = RegionProcessor.process(getApplicationContext(), BmpData.sSrcBmp, facePoints, new FaceRegionCallback() {
            @Override
            public void onFaceRegionBitmap(Bitmap bitmap) {
                BmpData.sFaceRegionBmp = bitmap;
                // Face region and acne mark bitmaps can arrive in either order. Each callback
                // checks for the other, so the one that arrives second calls onFaceRegionReady.
                if ((bitmap != null) && (BmpData.sAcneMarkBmp != null)) {
                    onFaceRegionReady();
                }
            }

            @Override
            public void onAcneMarkBitmap(Bitmap bitmap) {
                BmpData.sAcneMarkBmp = bitmap;
                if ((BmpData.sFaceRegionBmp != null) && (bitmap != null)) {
                    onFaceRegionReady();
                }
            }

            @Override
            public void onHairRegionBitmap(Bitmap bitmap) {
                // The hair bitmap is only stored; the hair colour button reads it before opening
                // its tool.
                BmpData.sHairRegionBmp = bitmap;
            }
        });
        processor.start();
        // The bottom bar is enabled as soon as processing starts, before any region bitmap has
        // arrived.
        bottomBar.setBottomBarClickEnabled(true);
        // Skin colour is sampled once per session: -1 means not yet set, and
        // MakeupStatus.resetMakeUpStatus in releaseResources is what can reset it.
        if (MakeupStatus.SkinColorLevel == -1 && BmpData.sSrcBmp != null) {
            int color = ColorSampler.sampleSkinColor(BmpData.sSrcBmp, facePoints.getPoint(6), facePoints.getPoint(80), facePoints.getPoint(26), facePoints.getPoint(81));
            MakeupStatus.SkinColorLevel = ColorSampler.toColorLevel(color);
        }
    }

    /**
     * Writes the bitmap as a PNG into DCIM. On success the share data is kept in fields so it
     * survives until the share screen opens. The fromSave parameter is not read.
     */
    private void saveMakeupImage(final Bitmap bitmap, boolean fromSave) {
        this.isSaved = false;
        ImageSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new SaveSupport.SaveCallback() {
            // Undoes onSaveAction's locks: the photo frame is enabled again and the save progress
            // views are hidden.
            private void resetSaveViews() {
                findViewById(R.id.fl_makeup_photo).setEnabled(true);
                findViewById(R.id.save_progress).setVisibility(View.GONE);
                findViewById(R.id.save_layout).setVisibility(View.GONE);
            }

            @Override
            public void onSaved(String path, Uri uri) {
                isSaved = true;
                sharedUri = uri;
                sharedPath = path;
                // The width is taken from the bitmap that was saved, not from the source bitmap,
                // and is passed to the share screen.
                sharedBmpWidth = bitmap.getWidth();
                // While either lock flag is set the result is only stored, and the save views stay
                // up.
                if (isShareLocked || isSaving) {
                    return;
                }
                resetSaveViews();
                openShareScreen(sharedUri, sharedPath, sharedBmpWidth);
            }

            @Override
            public void onSaveFailed(Exception exception) {
                // On failure the UI is unlocked but isSaved stays false, and no share screen
                // opens.
                resetSaveViews();
            }
        });
    }

    /**
     * Builds the editor views once the source bitmap exists; it is called from the load callback
     * in onCreate and reads BmpData.sSrcBmp directly.
     */
    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void initViews() {
        stickerLayer = findViewById(R.id.fl_makeup_photo);
        stickerView = findViewById(R.id.bsv_makeup_pic);
        stickerView.setAllowSinglePointerMove(true);
        stickerView.setBitmap(BmpData.sSrcBmp);
        // The renderer receives the source bitmap and a mutable ARGB_8888 copy of it.
        Bitmap outputBitmap = BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true);
        gpuRenderer = new WigPainter(BmpData.sSrcBmp, outputBitmap);
        gpuRenderer.setListener(this);
        bottomPanel = findViewById(R.id.bottom_layout);
        contentContainer = findViewById(R.id.change_layout);
        overlayContainer = findViewById(R.id.fl_trim_point);
        finetuneButton = findViewById(R.id.fine_tune_layout);
        compareButton = findViewById(R.id.btn_magic_compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            // Holds the edited bitmap while the finger is down, so releasing it restores exactly
            // what was shown before.
            private Bitmap savedBitmap;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                trackMakeupEvent("compare");
                switch (event.getAction()) {
                    // Pressing shows the untouched source and hides stickers; releasing puts back
                    // the saved bitmap and the stickers.
                    case MotionEvent.ACTION_DOWN:
                        savedBitmap = stickerView.getBitmap();
                        stickerView.setBitmap(BmpData.sSrcBmp);
                        stickerView.setCanShowSticker(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        stickerView.setBitmap(savedBitmap);
                        stickerView.setCanShowSticker(true);
                        break;
                }
                // Returning true claims the whole touch stream, so the button gets the up event as
                // well.
                return true;
            }
        });
        topPanel = findViewById(R.id.rl_title);
        bottomBar = findViewById(R.id.bottom_bar_view);
        bottomBar.setOnBottomBarListener(this);
        // The first tab is marked selected, but taps stay disabled until renderFaceData turns the
        // bar on.
        bottomBar.setItemSelected(0);
        bottomBar.setBottomBarClickEnabled(false);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rl_save).setOnClickListener(this);
        FrameLayout wrapper = findViewById(R.id.fl_comparable_photo);
        LayoutInflater inflater = getLayoutInflater();
        resultView = findViewById(R.id.rv_makeup_photo);
        adjustPanel = (ViewGroup) inflater.inflate(R.layout.layout_adjust_result, wrapper, false);
        wrapper.addView(adjustPanel);
        adjustPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consumes every touch so gestures over the placement panel do not reach the photo
                // underneath.
                return true;
            }
        });
        adjustPanel.setVisibility(View.GONE);
        // Inflated without a parent and added to adjustPanel afterwards, so it shows only inside
        // the placement panel.
        magnifierPanel = (ViewGroup) inflater.inflate(R.layout.layout_view_magnifier, null);
        magnifierPanel.setVisibility(View.GONE);
        magnifierPanel.setBackgroundColor(Color.WHITE);
        magnifierIcon = magnifierPanel.findViewById(R.id.iiv_face_switch_zoom);
        magnifierIcon.setImageBitmap(stickerView.getBitmap());
        adjustPanel.addView(magnifierPanel);
        touchPointThree = findViewById(R.id.tpv_adjust_three);
        touchPointOne = findViewById(R.id.tpv_adjust_one);
        touchPointTwo = findViewById(R.id.tpv_adjust_two);
        // All three points report drags to this activity, which drives the magnifier through
        // showMagnifier, moveMagnifier and hideMagnifier.
        touchPointThree.setTouchPointViewTouchEvent(this);
        touchPointOne.setTouchPointViewTouchEvent(this);
        touchPointTwo.setTouchPointViewTouchEvent(this);
        ViewGroup container = findViewById(R.id.fl_adjust_photo_bottom);
        // The inflated view is added with a zero bottom margin, and the whole container stays
        // hidden until the no-face dialog's cancel button shows it.
        View compareView = inflater.inflate(R.layout.view_multiply_face_chose, container, false);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(compareView.getLayoutParams());
        bottomParams.bottomMargin = 0;
        container.addView(compareView, bottomParams);
        compareContainer = container;
        container.setVisibility(View.GONE);
        findViewById(R.id.reselect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches lead to the selector unless return to the editor is allowed and
                // the photo did not come from the editor.
                if (canReturnToEditor) {
                    if (isEditorSource) {
                        goToSelector();
                    } else {
                        goBackToEditor();
                    }
                } else {
                    goToSelector();
                }
            }
        });
        // Confirms manual placement: the three touch points become a full landmark set, which then
        // replaces the detected faces.
        findViewById(R.id.fine_adjust_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compareButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                compareContainer.setVisibility(View.GONE);
                // The inverse of the image matrix maps screen positions back to bitmap pixels,
                // undoing any zoom or pan of the photo.
                Matrix matrix = stickerView.getImageMatrix();
                Matrix invertedMatrix = new Matrix();
                matrix.invert(invertedMatrix);
                // Each point is taken at the centre of its view, its position plus half its width
                // and height.
                float[] pointOne = new float[]{touchPointOne.getX() + touchPointOne.getWidth() / 2.0f, touchPointOne.getY() + touchPointOne.getHeight() / 2.0f};
                float[] pointTwo = new float[]{touchPointTwo.getX() + touchPointTwo.getWidth() / 2.0f, touchPointTwo.getY() + touchPointTwo.getHeight() / 2.0f};
                float[] pointThree = new float[]{touchPointThree.getX() + touchPointThree.getWidth() / 2.0f, touchPointThree.getY() + touchPointThree.getHeight() / 2.0f};
                invertedMatrix.mapPoints(pointOne);
                invertedMatrix.mapPoints(pointTwo);
                invertedMatrix.mapPoints(pointThree);
                // Pixel positions are divided by the bitmap size to become 0..1 fractions, the
                // same units as referenceLandmarks.
                float[] allLandmarks = computeLandmarks(referenceLandmarks,
                        new PointF(pointOne[0] / BmpData.sSrcBmp.getWidth(),
                                pointOne[1] / BmpData.sSrcBmp.getHeight()),
                        new PointF(pointTwo[0] / BmpData.sSrcBmp.getWidth(),
                                pointTwo[1] / BmpData.sSrcBmp.getHeight()),
                        new PointF(pointThree[0] / BmpData.sSrcBmp.getWidth(),
                                pointThree[1] / BmpData.sSrcBmp.getHeight()));
                adjustPanel.setVisibility(View.GONE);
                FaceDataHolder holder = FaceDataHolder.getInstance();
                // The placed face becomes the only face in the holder, replacing any earlier
                // detection result.
                SgFaceInfo[] faces = new SgFaceInfo[1];
                SgFaceInfo faceInfo = new SgFaceInfo();
                FacePoints points = new FacePoints();
                points.setPoints(allLandmarks);
                faceInfo.facePoints = points;
                faces[0] = faceInfo;
                holder.setFaces(faces);
                facePoints = holder.getPrimaryFace().facePoints;
                // Rerunning region processing with the new points ends in onFaceRegionReady, as
                // after a normal detection.
                renderFaceData();
            }
        });
    }

    // Places the reference landmark set onto the image, scaled and rotated to fit the three manually placed points.
    private float[] computeLandmarks(double[] landmarks, PointF two, PointF three, PointF four) {
        // The output has one slot per input value and keeps the x,y pair order. Point two and
        // point three are averaged; that average and point four set where and how the set lands.
        float[] result = new float[landmarks.length];
        PointF fiducial = new PointF(0.5194996f, 0.62777984f);
        float imgW = BmpData.sSrcBmp.getWidth();
        float imgH = BmpData.sSrcBmp.getHeight();
        // Aspect correction for the reference y values: for a 1223x1351 image scale is exactly 1,
        // and a wider image makes it larger.
        float scale = imgW / 1223.0f * 1351.0f / imgH;
        // Example: two=(0.4,0.5) and three=(0.6,0.5) average to (0.5,0.5); with four=(0.5,0.8) the
        // destination is (0.5,0.65), halfway between them.
        float avg_x = (two.x + three.x) / 2.0f;
        float avg_y = (two.y + three.y) / 2.0f;
        float destination_x = (four.x + avg_x) / 2.0f;
        float destination_y = (four.y + avg_y) / 2.0f;
        PointF destination = new PointF(destination_x, destination_y);

        // The vector from the two-point average to point four. Its length sets the scale and its
        // direction sets the rotation.
        float angleThreeFourDx = four.x - avg_x;
        float angleThreeFourDy = four.y - avg_y;

        // Pixel length of the measured vector divided by the pixel length of a fixed reference
        // vector. The constants under the second square root are the squares of the two constants
        // used in angleChange, so both refer to the same reference vector.
        float scaleRatio = (float) (Math.sqrt(angleThreeFourDx * angleThreeFourDx * imgW * imgW + angleThreeFourDy * angleThreeFourDy * imgH * imgH)
                / Math.sqrt(4.1566338e-05f * imgW * imgW + 0.0850362f * scale * scale * imgH * imgH));

        // Angle of the fixed reference vector minus the angle of the measured one; rotatePoint
        // subtracts this value, turning the reference direction onto the measured one.
        float angleChange = (float) (Math.atan2(0.29160967f * scale * imgH, 0.006447196f * imgW) -
                Math.atan2(angleThreeFourDy * imgH, angleThreeFourDx * imgW));

        for (int i = 0; i < landmarks.length / 2; i++) {
            int xIndex = i * 2;
            int yIndex = xIndex + 1;
            // Each reference point goes to pixel units, x times the width and y times scale times
            // the height, and is then rotated and scaled about the fiducial point in the same
            // units.
            PointF original_p0 = new PointF((float) landmarks[xIndex] * imgW, (float) landmarks[yIndex] * scale * imgH);
            PointF fiducial_scale = new PointF(fiducial.x * imgW, fiducial.y * scale * imgH);
            PointF rotated_p0 = rotatePoint(original_p0, fiducial_scale, angleChange, scaleRatio);
            // Moves the set so the fiducial point lands on the destination, then divides by the
            // width and the height to return to 0..1 values.
            rotated_p0.x = rotated_p0.x + destination.x * imgW - fiducial.x * imgW;
            rotated_p0.y = rotated_p0.y + destination.y * imgH - fiducial.y * scale * imgH;
            result[xIndex] = rotated_p0.x / imgW;
            result[yIndex] = rotated_p0.y / imgH;
        }
        return result;
    }

    /**
     * Converts the point to polar form about the centre, subtracts theta from its angle,
     * multiplies its radius by scaleFactor and converts back. Example: origin (1,0), centre (0,0),
     * theta pi/2, scaleFactor 2 gives about (0,-2).
     */
    private PointF rotatePoint(PointF origin, PointF center, float theta, float scaleFactor) {
        PointF rotatedPoint = new PointF();
        float p0_x = origin.x - center.x;
        float p0_y = origin.y - center.y;
        float r0 = (float) Math.sqrt(p0_x * p0_x + p0_y * p0_y);
        float theta0 = (float) Math.atan2(p0_y, p0_x);
        float theta1 = theta0 - theta;
        float p1_x = (float) (r0 * Math.cos(theta1));
        float p1_y = (float) (r0 * Math.sin(theta1));
        rotatedPoint.x = center.x + p1_x * scaleFactor;
        rotatedPoint.y = center.y + p1_y * scaleFactor;
        return rotatedPoint;
    }

    @Override
    public void onItemSelected(Layer sticker, boolean resetOption) {
        // The handler's layer becomes the sticker view's sticker. When asked, the visible tool
        // view then resyncs its list with the current state.
        stickerView.setSticker(sticker);
        if (resetOption) {
            View toolView = contentContainer.getChildAt(0);
            if (toolView instanceof SelectStickerView) {
                ((SelectStickerView) toolView).syncWithState();
            } else if (toolView instanceof ChangeWigView) {
                ((ChangeWigView) toolView).restoreState();
            }
        }
    }

    @Override
    public void onRenderStart() {
        // Clears the shared flag that marks the GPU render as finished; onRenderFinished sets it
        // again.
        RenderStatus.isFinishGPURender = false;
    }

    @Override
    public void onBitmapSaved(Bitmap bitmap) {
        // New input for the renderer: both the base renders from applyFilter and the theme tool's
        // fair bitmap come through here.
        gpuRenderer.setBitmap(bitmap);
    }

    @Override
    public void onFilterApplied(GPUImageFilter filter) {
        // A null filter is replaced by a plain GPUImageFilter, so the renderer always has a filter
        // to run.
        if (filter == null) {
            filter = new GPUImageFilter();
        }
        // The filter is swapped only when it is a different instance; either way the renderer
        // draws again.
        if (gpuRenderer.getCurrentFilter() != filter) {
            gpuRenderer.setFilter(filter);
            gpuRenderer.refresh();
        } else {
            gpuRenderer.refresh();
        }
    }

    @Override
    public void onRenderFinished(Bitmap bitmap) {
        RenderStatus.isFinishGPURender = true;
        // A finished frame replaces the shown bitmap and closes any loading dialog.
        stickerView.setBitmap(bitmap);
        dismissLoading();
    }

    @Override
    public void onPreviewBitmap(Bitmap bitmap) {
        // Preview frames are shown without touching the render flag or the loading dialog.
        stickerView.setBitmap(bitmap);
    }

    @Override
    public void showMagnifier(float x, float y) {
        magnifierPanel.setVisibility(View.VISIBLE);
        magnifierIcon.setCenter(x, y);
        // Copies the photo's zoom and pan so the magnified view lines up with the photo, then
        // centres the icon horizontally in its panel.
        magnifierIcon.setImageMatrix(stickerView.getImageMatrix());
        magnifierIcon.setDx(magnifierPanel.getWidth() / 2.0f - magnifierIcon.getWidth() / 2.0f);
    }

    @Override
    public void moveMagnifier(float x, float y) {
        magnifierIcon.setCenter(x, y);
    }

    @Override
    public void hideMagnifier() {
        magnifierPanel.setVisibility(View.GONE);
    }

    /**
     * Bottom bar dispatch. It locks the bar, clears effects and sticker touch, works out whether
     * this is the button's first tap, and opens the matching tool, whose view re-enables the bar
     * when shown.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        bottomBar.setBottomBarClickEnabled(false);
        setLoadingVisible(false);
        refreshRender();
        EffectTouchManager.getInstance(this).clearEffects();
        stickerView.setCanTouchSticker(false);
        int viewId = itemView.getId();
        boolean needReset = true;
        // The view's own id is used as the tag key. The first tap finds no tag and stores false,
        // so needReset is true exactly once per button; later taps find the tag and pass false.
        Object lockedTag = itemView.getTag(viewId);
        if (lockedTag != null) {
            needReset = false;
        } else {
            itemView.setTag(viewId, false);
        }
        // Each branch logs the tool name and then opens the tool; an id that matches no branch
        // leaves the bar disabled.
        if (viewId == R.id.btn_curve_filter) {
            trackToolOpen("magic");
            openOneKeyFair();
        } else if (viewId == R.id.btn_face_filter) {
            trackToolOpen("theme");
            openThemeTool(needReset);
        } else if (viewId == R.id.btn_basic_foundation_filter) {
            trackToolOpen("foundation");
            openFoundationTool(needReset);
        } else if (viewId == R.id.btn_face_makeup_hair_filter) {
            // The hair colour tool opens only after the hair region bitmap has arrived. Until then
            // a tap only clears effects above and leaves the bar enabled.
            if (BmpData.sHairRegionBmp != null) {
                trackToolOpen("hair_color");
                openHairColorTool(needReset);
            } else {
                bottomBar.setBottomBarClickEnabled(true);
            }
        } else if (viewId == R.id.btn_fine_face_filter) {
            trackToolOpen("contour");
            openStereoFaceTool(needReset);
        } else if (viewId == R.id.btn_lip_color_filter) {
            trackToolOpen("lipcolor");
            openLipstickTool(needReset);
        } else if (viewId == R.id.btn_eyelash_filter) {
            trackToolOpen("eyelashes");
            openEyelashTool(needReset);
        } else if (viewId == R.id.btn_eyeline_filter) {
            trackToolOpen("eyeliner");
            openEyelineTool(needReset);
        } else if (viewId == R.id.btn_eyelid_filter) {
            trackToolOpen("doubleeyelid");
            openEyelidTool(needReset);
        } else if (viewId == R.id.btn_blusher_filter) {
            trackToolOpen("blush");
            openBlushTool(needReset);
        } else if (viewId == R.id.btn_nose_filter) {
            trackToolOpen("noseenhance");
            openNoseShadowTool(needReset);
        } else if (viewId == R.id.btn_eye_shadow_filter) {
            trackToolOpen("eyeshadow");
            openEyeshadowTool(needReset);
        } else if (viewId == R.id.btn_wavy_filter) {
            trackToolOpen("hairstyle");
            openHairStyleTool(needReset);
        } else if (viewId == R.id.btn_brows_filter) {
            trackToolOpen("eyebrows");
            openBrowTool(needReset);
        } else if (viewId == R.id.btn_eye_contact_filter) {
            trackToolOpen("eyecolor");
            openEyeContactTool(needReset);
        } else if (viewId == R.id.btn_white_tooth_filter) {
            trackToolOpen("teeth");
            openWhiteToothTool(needReset);
        } else if (viewId == R.id.btn_remove_pouch_filter) {
            trackToolOpen("eyebag");
            openPouchRemovalTool(needReset);
        } else if (viewId == R.id.btn_gloss_filter) {
            trackToolOpen("oilfree");
            openDeGlossTool(needReset);
        } else if (viewId == R.id.btn_eyewear_filter) {
            trackToolOpen("eyewear");
            openEyewearTool(needReset);
        } else if (viewId == R.id.btn_hat_filter) {
            trackToolOpen("hat");
            openHatTool(needReset);
        } else if (viewId == R.id.btn_necklace_filter) {
            trackToolOpen("necklace");
            openNecklaceTool(needReset);
        } else if (viewId == R.id.btn_earring_filter) {
            trackToolOpen("earring");
            openEarringTool(needReset);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back and save buttons register this listener.
        if (viewId == R.id.ib_back) {
            onBackAction();
        } else if (viewId == R.id.rl_save) {
            // The save button is disabled at once to keep a second tap from starting a parallel
            // save; onResume enables it again.
            findViewById(R.id.rl_save).setEnabled(false);
            onSaveAction();
        }
    }

    /**
     * Screen setup: analytics, the theme flag, then an asynchronous bitmap load whose callback
     * builds the views and starts face detection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup);
        trackMakeupEvent("oncreate");
        try {
            FirebaseAnalytics.getInstance(this).logEvent("Enter_MakeupMain", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        checkNewThemeFlag();
        if (getIntent() == null) {
            finish();
        }
        imageUri = getIntent().getParcelableExtra("uri");
        BitmapLoader loader = new BitmapLoader();
        // The uri is passed with 1960 as the loader's size argument; everything else in setup
        // waits for this callback.
        loader.loadBitmap(MakeUpActivity.this, imageUri, 1960, new BitmapLoader.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // sSrcBmp is assigned before the null check, so a failed load leaves it null,
                // which every tool opener checks for.
                BmpData.sSrcBmp = bitmap;
                if (BmpData.sSrcBmp == null) {
                    showErrorDialog();
                } else {
                    // The fair bitmap starts as the same object as the source; later renders
                    // replace the renderer's input, not this field.
                    BmpData.sFairBmp = bitmap;
                    initViews();
                    BmpData.sBmpWidth = BmpData.sSrcBmp.getWidth();
                    BmpData.sBmpHeight = BmpData.sSrcBmp.getHeight();
                    // detectFaces is called after initViews because its callbacks use stickerView,
                    // stickerLayer and bottomBar.
                    detectFaces();
                    instance = MakeUpActivity.this;
                }
            }
        });
        trackScreenEvent("enter");
    }

    private void showErrorDialog() {
        // No dialog is built once the activity is finishing, since showing one then would be of no
        // use.
        if (isFinishing()) return;
        final Dialog dialog = new Dialog(this, R.style.sgAlbumBlurMaskDialog);
        dialog.setContentView(R.layout.dialog_sg_hair_style_error);
        dialog.setCancelable(false);
        dialog.show();
        View okBtn = dialog.findViewById(R.id.sg_hair_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so its one button is the only way out, and it
                // leaves this screen.
                if (canReturnToEditor && !isEditorSource) {
                    goBackToEditor();
                } else {
                    goToSelector();
                }
            }
        });
    }

    /**
     * No face found: the user can either leave to pick another photo or stay and place the face by
     * hand.
     */
    private void showNoFaceDialog() {
        if (isFinishing()) return;
        final Dialog dialog = new Dialog(this, R.style.sgAlbumBlurMaskDialog);
        dialog.setContentView(R.layout.dialog_sg_hair_style_face_tips);
        dialog.setCancelable(false);
        dialog.show();
        View changeBtn = dialog.findViewById(R.id.sg_hair_change);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canReturnToEditor && !isEditorSource) {
                    goBackToEditor();
                } else {
                    goToSelector();
                }
            }
        });
        // Staying switches to manual placement: the loading dialog closes, the placement panel and
        // its bottom container appear, and the tools and compare button hide.
        View changeCancel = dialog.findViewById(R.id.sg_hair_change_cancel);
        changeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismissLoading();
                resultView.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.VISIBLE);
                compareContainer.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.GONE);
                compareButton.setVisibility(View.GONE);
            }
        });
    }

    private void goBackToEditor() {
    }

    @Override
    protected void onDestroy() {
        // Closing the loading dialog first; dismissLoading itself skips the dismiss when the
        // activity is finishing or destroyed.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void dismissLoading() {
        boolean isDestroyed = isDestroyed();
        // The dialog is dismissed and dropped only while it is showing and the activity is alive.
        // In any other case both the dialog and isLoading are left as they are.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed) {
            loadingDialog.dismiss();
            isLoading = false;
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused until dismissLoading drops it. It cannot be
        // cancelled, so only code can close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.sgLoading2Dialog);
            LoadingView handAnimView = new LoadingView(this);
            loadingDialog.setContentView(handAnimView);
            loadingDialog.setCancelable(false);
        }
        // Showing is skipped when the dialog is already up, which makes repeated calls harmless.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyEvent aEvent = event;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // contentContainer is null until the bitmap has loaded, so back before that goes
            // straight to the exit dialog.
            View currentView = contentContainer != null ? contentContainer.getChildAt(0) : null;
            if (currentView instanceof ChangeWigView && ((ChangeWigView) currentView).isWigStoreShowing()) {
                ((ChangeWigView) currentView).dismissStore();
            } else {
                showExitDialog();
            }
            // Back is always consumed here; the activity leaves only through the exit dialog.
            return true;
        }
        return super.onKeyDown(keyCode, aEvent);
    }

    /**
     * One-shot completion hook that applyFilter runs after the base render.
     */
    private interface RunCallback {
        void onDone();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackMakeupEvent("onresume");
        // Re-enables the save button, which onClick disabled when a save started, so returning
        // from the share screen allows another save.
        findViewById(R.id.rl_save).setEnabled(true);
        reportScreenView();
        showShareNativeAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the fine-tune button's listener so that it shows the fine-tune hint and opens point
     * fine-tuning for the given location and filter.
     */
    private void bindFinetuneClick(final TrimPointView.TrimLocation location, final Class<? extends GPUImageFilter> filterClass) {
        finetuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMakeupEvent("finetune");
                showHintMessage(1);
                openFinetune(location, filterClass);
            }
        });
    }

    /**
     * Smear tools bind this variant; it opens the smear editor for the given handler without
     * showing the hint.
     */
    private void bindSmearFinetuneClick(final HairColorChangeListener listener, final TrimPointView.TrimLocation location) {
        finetuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMakeupEvent("finetune");
                openSmearFinetune(listener, location);
            }
        });
    }

    /**
     * Both the click and long-click on a filter item leave fine-tune mode the same way; the filter
     * and view arguments are not read.
     */
    @Override
    public void onFilterItemClick(GPUImageFilter filter, View view) {
        resetAfterFilter();
    }

    @Override
    public void onFilterItemLongClick(GPUImageFilter gpuImageFilter, View view) {
        resetAfterFilter();
    }

    /**
     * A reset request shows the full-width one-key beautify loading dialog.
     */
    @Override
    public void onReset() {
        showFairLoadingDialog();
    }

    private void showFairLoadingDialog() {
        final Dialog oneKeyFairDialog;
        oneKeyFairDialog = new Dialog(this, R.style.sgLoading2Dialog);
        // Full screen, anchored top-left and sized below so it covers the photo area from the top
        // of the screen.
        oneKeyFairDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window dialogWindow = oneKeyFairDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        layoutParams.width = DisplayUtils.getScreenWidth(this);
        // Height is four thirds of the width: a 1080 px wide screen gives a 1440 px tall dialog.
        layoutParams.height = (int) (layoutParams.width * 4.0f / 3.0f);
        dialogWindow.setAttributes(layoutParams);
        OneKeyFairLoadingView loadingView = new OneKeyFairLoadingView(this, oneKeyFairDialog);
        loadingView.setOnAutoFairAnimListener(new OneKeyFairLoadingView.OnAutoFairAnimListener() {
            @Override
            public void onAutoFairAnimFinished() {
            }
        });
        oneKeyFairDialog.setContentView(loadingView);
        oneKeyFairDialog.setCancelable(false);
        // A new dialog is built on each call, so the showing check only guards against a finishing
        // activity.
        if (!oneKeyFairDialog.isShowing() && !isFinishing()) {
            oneKeyFairDialog.show();
        }
    }

    private void resetAfterFilter() {
        // This returns the view to normal editing: the fine-tune listeners are cleared, no overlay
        // is shown, the fine-tune button and the bottom panel are visible, and touch on the photo
        // is disabled.
        stickerView.clearPointTouchListener();
        stickerView.setPointSelectListener(null);
        stickerView.clearGestureListener();
        stickerView.setCanTouchSticker(true);
        showOverlayView(null);
        setLoadingVisible(true);
        setBottomPanelVisible(true);
        setStickerTouchEnabled(false);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Despite its name, this shows or hides the fine-tune button. Its visibility is written
        // only when it actually changes.
        int previousVisibility = finetuneButton.getVisibility();
        int newVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (newVisibility != previousVisibility) {
            finetuneButton.setVisibility(newVisibility);
        }
    }

    /**
     * Clears every shared static: the activity instance, filter groups, face data, effect touches,
     * cached bitmaps, makeup status and brow data. It then releases the renderer, which exists
     * only once initViews has run.
     */
    public void releaseResources() {
        instance = null;
        FilterGroup.FilterGroupFactory.reset();
        FaceDataHolder.reset();
        EffectTouchManager.releaseInstance();
        BmpData.recycleAllCacheBmp();
        MakeupStatus.resetMakeUpStatus();
        BrowOriData.clearDataAll();
        if (gpuRenderer != null) {
            gpuRenderer.release();
        }
    }

    private void showHintMessage(int which) {
        // Only 1 adds a hint view; with any other value the method does nothing.
        if (which == 1) {
            MessageHintView finetuneHintView = new MessageHintView(this);
            finetuneHintView.setWhichHintMessage(which);
            android.view.ViewGroup.LayoutParams matchParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stickerLayer.addView(finetuneHintView, matchParams);
            // The fine-tune hint fades in over one second and fills the photo frame.
            ObjectAnimator anim = ObjectAnimator.ofFloat(finetuneHintView, "alpha", new float[]{0.0f, 1.0f});
            anim.setDuration(1000);
            anim.start();
        }
    }

    /**
     * Opens the share screen with the saved image's uri, path and width, without a transition
     * animation. The theme name is logged only when one is selected.
     */
    private void openShareScreen(Uri uri, String path, int bmpWidth) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareUri", uri);
        // The uri is sent both as a Parcelable under "shareUri" and as a string under
        // "keyShareBmp".
        intent.putExtra("keyShareBmp", uri.toString());
        intent.putExtra("shareBmpWidth", bmpWidth);
        intent.putExtra("keyShareBmpPath", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        // Any earlier share dialog is closed and the field cleared, so no stale dialog outlives
        // the switch to the share screen.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        try {
            if (!TextUtils.isEmpty(MakeupStatus.ThemeStatus.sCurSelectThemeName)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Save", MakeupStatus.ThemeStatus.sCurSelectThemeName);
                Analytics.logEvent("makeup_theme", params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every editor event is logged under one event name, with the action name as the value of the
     * same key.
     */
    void trackMakeupEvent(String event) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("A_MakeupMain_Event", event);
        Analytics.logEvent("A_MakeupMain_Event", params);
    }

    /**
     * Tool opens are logged as an editor event and also recorded through ActionTracker, with false
     * as the flag that exit and share actions pass as true.
     */
    void trackToolOpen(String event) {
        trackMakeupEvent(event);
        ActionTracker.logAction(this, event, false);
    }

    protected void trackScreenEvent(String screenName) {
        AdDisplayManager.showAdForAction(this, screenName);
    }

    /**
     * Exit confirmation. Cancelling only closes the dialog; confirming leaves the screen and asks
     * for the back ad.
     */
    private void showExitDialog() {
        if (isFinishing()) return;
        final Dialog dialog = new Dialog(this, R.style.sgAlbumBlurMaskDialog);
        dialog.setContentView(R.layout.dialog_sg_hair_style_exit);
        dialog.setCancelable(false);
        dialog.show();
        View cancelBtn = dialog.findViewById(R.id.sg_hair_ff);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View okBtn = dialog.findViewById(R.id.sg_hair_hh);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit is logged only when nothing was saved in this session.
                if (!isSaved) {
                    ActionTracker.logEvent(getApplicationContext(), "makeup_exit");
                    ActionTracker.logAction(getApplicationContext(), "exit", true);
                }
                dialog.dismiss();
                if (canReturnToEditor && !isEditorSource) {
                    goBackToEditor();
                } else {
                    goToSelector();
                }
                // Runs after navigation has started, so the ad request is made from an activity
                // that may already be finishing.
                trackScreenEvent("back");
            }
        });
    }

    /**
     * Returns to the photo selector, clearing the activities above it, then finishes this one and
     * frees the shared state.
     */
    private void goToSelector() {
        Intent selectorIntent = new Intent(this, SgSinglePhotoSelectorActivity.class);
        selectorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overridePendingTransition(0, 0);
        startActivity(selectorIntent);
        finish();
        // Resources are released after finish() so the shared bitmaps and statics are cleared on
        // every exit through the selector.
        releaseResources();
    }

    /**
     * Forwards the progress value to the first theme view in the tool area; other tool views never
     * receive it.
     */
    @Override
    public void onProgressChanged(int numerator) {
        try {
            if (contentContainer != null) {
                int childCount = contentContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = contentContainer.getChildAt(i);
                    if (child instanceof ChangeThemeView) {
                        ((ChangeThemeView) child).setSeekProgress(numerator);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
