/*
 * Shows a finished image for sharing. onCreate loads the bitmap from one of several intent sources
 * and leaves at once if none decodes; otherwise it wires the buttons, loads a native ad, and shows
 * either the rate dialog or a "save" ad. onClick sends the bitmap to Instagram, Facebook or the
 * system share sheet, opens a full-screen zoom of the preview, or leaves the page along one of
 * three routes chosen by the fromAiBox and fromHair extras. The zoom scale and pivot are computed
 * once from the laid-out preview and reused by the zoom methods and the back key. A run of quick
 * taps on the close button turns on ad debug mode.
 */
package com.sg.zenrilix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.aibox.AIBoxEffectListActivity;
import com.sg.zenrilix.home.RemoteHomeActivity;
import com.wang.avi.R;

import app.ads2.AdManager;
import app.ads3.AdDisplayManager;
import app.ads3.AdFrequencyPolicy;
import app.geometry.Analytics;
import bitmapstore.SharedBitmapStore;
import display.DisplayUtils;
import image.crop.BitmapLoader;
import image.crop.BitmapUtils;
import rateconfig.RateConfig;
import ratedialog.RateManager;
import share.FacebookShare;
import share.InstagramShare;
import share.SystemShare;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taps on the close button closer together than this many milliseconds count toward the
     * ten-tap ad debug switch.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    private Bitmap shareBitmap;
    private ImageView detailPreview;
    private View previewFrame;
    /**
     * material, fromAiBox and fromHair are read from intent extras in onCreate. They decide which
     * analytics event is sent and where the save and home buttons lead.
     */
    private AIEffectBeanMaterial material=null;
    private boolean fromAiBox=false;
    private boolean fromHair=false;
    //ads
    long lastClickTime=0;
    /**
     * clickCount and lastClickTime are changed only by handleAdSwitchTap; once clickCount reaches
     * 10, nothing in this class lowers it again.
     */
    int clickCount=0;
    //view
    private float zoomScale;
    /**
     * zoomScale and zoomPivot are filled together by computePreviewLayout. A null pivot means the
     * preview has not been measured yet, and both zoom methods check for that before building
     * their animation.
     */
    private float[] zoomPivot;


    /**
     * Events are sent only for the AI-box flow with a material present, under a name built from
     * the material's group name. Any exception while sending is ignored, so the click handler that
     * called this carries on.
     */
    private void sendShareEvent(String action) {
        try {
            if (fromAiBox && material!=null) {
                FlurryEventUtils.sendFlurryEvent("ai_success_sharepage_"+material.getGroup_name(),material.getName(),action);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call reads seven remote-config values into a fresh RateConfig, so the rate dialog sees
     * whatever values Firebase Remote Config holds at that moment.
     */
    private RateConfig buildRateConfig() {
        RateConfig config = new RateConfig();
        config.setRate(FirebaseRemoteConfig.getInstance().getLong("v2rate_rate"));
        config.setAskEnabled(FirebaseRemoteConfig.getInstance().getString("v2ask_switch"));
        config.setUser(FirebaseRemoteConfig.getInstance().getLong("v2rate_user"));
        config.setMaxTimes(FirebaseRemoteConfig.getInstance().getLong("v2rate_max_times"));
        config.setShowTime(FirebaseRemoteConfig.getInstance().getString("v2rate_show_time"));
        config.setStyleShow(FirebaseRemoteConfig.getInstance().getString("v2rate_style_show"));
        config.setLanguage(FirebaseRemoteConfig.getInstance().getString("v2rate_language"));
        return config;
    }

    /**
     * share_preview shows the bitmap as a thumbnail and opens the zoom when tapped.
     * share_detail_preview gets its bitmap only in computePreviewLayout, and tapping the share_frm
     * overlay closes the zoom.
     */
    private void initViews() {
        findViewById(R.id.share_item_back).setOnClickListener(this);
        findViewById(R.id.share_item_effect).setOnClickListener(this);
        findViewById(R.id.share_bottom_save_effect).setOnClickListener(this);
        findViewById(R.id.share_detail_effect_ins).setOnClickListener(this);
        findViewById(R.id.share_detail_effect_facebook).setOnClickListener(this);
        findViewById(R.id.share_detail_effect_more).setOnClickListener(this);
        findViewById(R.id.share_close).setOnClickListener(this);
        ImageView iv;
        iv = findViewById(R.id.share_preview);
        iv.setImageBitmap(this.shareBitmap);
        iv.setOnClickListener(this);
        iv = findViewById(R.id.share_detail_preview);
        detailPreview = iv;
        this.previewFrame = findViewById(R.id.share_frm);
        this.previewFrame.setOnClickListener(this);
    }

    /**
     * Does nothing unless the page was opened from the AI box; callers finish this activity
     * themselves afterwards.
     */
    private void backToAiBox() {
        if (fromAiBox) {
            sendShareEvent("back");
            Intent intent = new Intent(this, AIBoxEffectListActivity.class);
            // Clear-top brings an existing list activity forward with everything above it closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Once ten quick taps are counted, every further tap shows a toast and switches the listed ad
     * managers to debug mode, ignoring any exception. Worked trace: a first tap at 5000 ms is more
     * than 1000 ms after the initial zero, so clickCount is reset to 0; then, because
     * lastClickTime is 0, it becomes 5000 and clickCount becomes 1. A tap at 5400 is 400 ms later,
     * giving clickCount 2 and lastClickTime 5400. A tap 1000 ms or more after the last recorded
     * time sets clickCount back to 0.
     */
    private void handleAdSwitchTap(Context context) {
        if (clickCount >= 10) {
            Toast.makeText(context,"ad toast switch on",Toast.LENGTH_SHORT).show();
            try{
                ads.interstitial2.InterstitialManager.getInstance("ai_reward").enableToasts();
                AdManager.getInstance(getApplicationContext(), "share_native").setDebug(true);
                AdManager.getInstance(getApplicationContext(), "ai_native").setDebug(true);
                ads.interstitial.InterstitialManager.getInstance("base_intad").setDebug(true);
                app.ads.AdManager.getInstance("editor_banner").setDebug(true);
            }catch (Exception ignored){}
        }else {
            long j_temp=System.currentTimeMillis();
            if(j_temp-lastClickTime<DOUBLE_CLICK_INTERVAL){
                lastClickTime=j_temp;
                clickCount++; // quick successive tap
            }else {
                clickCount=0; // too slow, reset the counter
                if(lastClickTime==0){ lastClickTime=j_temp;clickCount++; } // first time click
            }
        }

    }

    /**
     * The scale back to 1 plays on a view that is already hidden.
     */
    private void hideZoomPreview() {
        // Hiding both views first means the back key no longer treats the zoom as open, since it
        // checks only whether detailPreview is VISIBLE.
        this.previewFrame.setVisibility(View.GONE);
        this.detailPreview.setVisibility(View.INVISIBLE);
        // Computing the layout here gives the animation a scale and pivot even when the zoom was
        // never opened.
        if (zoomPivot == null) {
            computePreviewLayout();
        }
        ScaleAnimation animation = new ScaleAnimation(zoomScale, 1.0f, zoomScale, 1.0f, zoomPivot[0], zoomPivot[1]);
        animation.setDuration(300L);
        detailPreview.setAnimation(animation);
        animation.start();
    }

    private void showZoomPreview() {
        // fillAfter keeps the preview at the zoomed size after the 300 ms animation ends.
        this.previewFrame.setVisibility(View.VISIBLE);
        this.detailPreview.setVisibility(View.VISIBLE);
        // The first zoom measures the preview and caches the scale and pivot; later zooms reuse
        // them, so the preview's size and position are taken as they were at the first zoom.
        if (zoomPivot == null) {
            computePreviewLayout();
        }
        ScaleAnimation animation = new ScaleAnimation(1.0f, zoomScale, 1.0f, zoomScale, zoomPivot[0],zoomPivot[1]);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        detailPreview.setAnimation(animation);
        animation.start();
    }

    private void loadNativeAd() {
        // Boolean.FALSE.equals is false for both a true and a null status, so an ad is requested
        // only when the VIP status is known to be false.
        final boolean notPremium = Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue());
        if (notPremium) {
            final FrameLayout tmpAdFrameLayout = findViewById(R.id.adLayout_back_ad);
            // If the layout has no adLayout_back_ad, no ad is shown and no error occurs.
            if (tmpAdFrameLayout != null) {
                AdManager.getInstance(this,"share_native").showAd(this,tmpAdFrameLayout,15000L,R.layout.ad_card_layout,null);
            }
        }
    }

    // Pivot point of a scale that maps the point from onto the point to
    private float[] computeScalePivot(float[] from,float[] to,float scale) {
        float[] result = new float[2];
        if (scale != 1.0f) {
            // Scaling by s around pivot p moves x to p + s(x - p), so solving s*from + p(1 - s) =
            // to gives p = (to - s*from) / (1 - s). Example: from 0, to -20 and s 2 give p = -20 /
            // -1 = 20, and 0 then maps to 20 + 2(0 - 20) = -20.
            result[0] = (to[0] - (from[0] * scale)) / (1.0f - scale);
            result[1] = (to[1] - (from[1] * scale)) / (1.0f - scale);
        }
        // With a scale of exactly 1 the formula would divide by zero, so the pivot is left at (0,
        // 0).
        return result;
    }

    /**
     * Sizes the detail preview to the bitmap's aspect ratio, then finds the largest scale that
     * fits it on screen and the pivot that centres the scaled image.
     */
    private void computePreviewLayout() {
        int previewWidth = detailPreview.getWidth();
        // Example: a 1000 x 1500 bitmap in a 400 px wide view gives a height of 1.5 * 400 = 600
        // px; the 1.0f factor keeps the ratio from being truncated by integer division.
        int previewHeight = (int) ((1.0f * shareBitmap.getHeight()) / shareBitmap.getWidth() * previewWidth);
        ViewGroup.LayoutParams lp = detailPreview.getLayoutParams();
        lp.height = previewHeight;
        detailPreview.setLayoutParams(lp);
        this.detailPreview.setImageBitmap(this.shareBitmap);
        float screenWidth = DisplayUtils.getScreenWidth(this);
        float screenHeight = DisplayUtils.getScreenHeight(this);
        // previewHeight is used instead of the view's height because new layout params take effect
        // only on a later layout pass. On a 1080 x 1920 screen the example gives scales of 2.7 and
        // 3.2, and the smaller one, 2.7, keeps the whole image visible.
        float scaleX = (screenWidth / detailPreview.getWidth());
        float scaleY = (screenHeight / previewHeight);
        this.zoomScale = Math.min(scaleX, scaleY);
        int offsetX = Math.round(0.5f * (screenWidth - (detailPreview.getWidth() * this.zoomScale)));
        // Continuing the example, the scaled image is 1080 x 1620, so the centring offsets are 0
        // and 150 px from the screen's top-left corner.
        int offsetY = Math.round(0.5f * (screenHeight - (previewHeight * this.zoomScale)));
        int[] locations = new int[2];
        this.detailPreview.getLocationOnScreen(locations);
        // Subtracting the view's on-screen position expresses the offsets relative to the view's
        // own top-left, the frame ScaleAnimation uses for absolute pivots; the view's (0, 0)
        // corner is the point sent to that target.
        offsetX -= locations[0];
        offsetY -= locations[1];
        this.zoomPivot = computeScalePivot(new float[]{0.0f, 0.0f},new float[]{offsetX, offsetY},this.zoomScale);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The save button starts a new round. AI-box pages return to the effect list, hair pages
        // go to RemoteHomeActivity, and any other source finishes the open editor activities and
        // opens the photo selector; this page finishes in every case.
        if (id == R.id.share_bottom_save_effect) {
            if (fromAiBox) {
                sendShareEvent("another");
                Intent intent = new Intent(this, AIBoxEffectListActivity.class);
                // Same clear-top flag as in backToAiBox.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (fromHair) {
                Intent intent = new Intent(this, RemoteHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // Each editor is reached through its static instance, finished, then has its state
                // released; the null check covers an editor that is not open.
                if(HairStyleActivity.instance!=null){
                    HairStyleActivity.instance.finish();
                    HairStyleActivity.instance.clearState();
                }
                if(MakeUpActivity.instance!=null){
                    MakeUpActivity.instance.finish();
                    MakeUpActivity.instance.releaseResources();
                }
                startActivity(new Intent(this, SgSinglePhotoSelectorActivity.class));
            }
            finish();
        } else if (id == R.id.share_item_effect) {
            // The home branches start the target with clear-top and then finish and null its
            // static instance. The editor branch starts nothing, so finishing this page returns to
            // whatever activity lies beneath it.
            if (fromAiBox) {
                sendShareEvent("home");
                Intent intent = new Intent(this, AIBoxEffectListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (AIBoxEffectListActivity.instance!= null) {
                    AIBoxEffectListActivity.instance.finish();
                    AIBoxEffectListActivity.instance=null;
                }
            } else if(fromHair){
                Intent intent = new Intent(this, RemoteHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (RemoteHomeActivity.instance!= null) {
                    RemoteHomeActivity.instance.finish();
                    RemoteHomeActivity.instance=null;
                }
            }else{
                if(HairStyleActivity.instance!=null){
                    HairStyleActivity.instance.finish();
                    HairStyleActivity.instance.clearState();
                }
                if(MakeUpActivity.instance!=null){
                    MakeUpActivity.instance.finish();
                    MakeUpActivity.instance.releaseResources();
                }
            }
            finish();
        } else if (id == R.id.share_item_back) {
            backToAiBox();
            finish();
        } else if (id == R.id.share_close) {
            // The close button only feeds the tap counter; it does not close the page.
            handleAdSwitchTap(this);
        } else if (id == R.id.share_preview) {
            sendShareEvent("zoom");
            showZoomPreview();
        } else if (id == R.id.share_detail_effect_ins) {
            // Each share button sends the AI-box event and logs the share target to Analytics
            // before handing the bitmap loaded in onCreate to the share helper.
            sendShareEvent("ins");
            Analytics.logShareItemClick(this, "instagram");
            InstagramShare.share(this, this.shareBitmap, false);
        } else if (id == R.id.share_detail_effect_facebook) {
            sendShareEvent("facebook");
            Analytics.logShareItemClick(this, "facebook");
            FacebookShare.share(this, this.shareBitmap);
        } else if (id == R.id.share_detail_effect_more) {
            sendShareEvent("more");
            Analytics.logShareItemClick(this, "more");
            SystemShare.share(this, this.shareBitmap);
        } else if (id == R.id.share_frm) {
            this.hideZoomPreview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Intent intent = getIntent();
        // If there is no intent, shareBitmap stays null, so the page shows the no-image toast
        // below and finishes.
        if (intent != null) {
            // Sources are tried in this order: a content Uri decoded through MediaStore, then a
            // path string in keyShareBmp, then the shared bitmap store. A failure decoding the Uri
            // only shows a toast and leaves the bitmap null.
            Uri shareUri = intent.getParcelableExtra("shareUri");
            if (shareUri != null) {
                try {
                    shareBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), shareUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Sorry for not correct show preview picture",Toast.LENGTH_LONG).show();
                }
            } else {
                String shareBmpPath = intent.getStringExtra("keyShareBmp");
                if (shareBmpPath != null) {
                    // The down-sampling size passed to BitmapLoader defaults to 960 when no int is
                    // stored under this key.
                    int downSampleSize = intent.getIntExtra("keyShareBmp", 960);
                    shareBitmap = BitmapLoader.loadBitmap(this, Uri.parse(shareBmpPath), downSampleSize);
                } else {
                    // Fall back to the shared bitmap store
                    shareBitmap = SharedBitmapStore.load(this, "com.miribex.lisquaresnap.ShareBmp");
                }

                // If decoded bitmap is null, try resolving to a real filesystem path as fallback
                if ((shareBitmap == null || shareBitmap.isRecycled()) && shareBmpPath != null) {
                    // Only a path source gets this file-path fallback; a failed Uri decode or
                    // store load goes straight to the null check below.
                    String realPath = BitmapUtils.getFilePath(this, Uri.parse(shareBmpPath));
                    shareBitmap = BitmapFactory.decodeFile(realPath);
                }
            }
        }

        //Share bitmap should not be null
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            // Returning here skips initViews and everything after it, so the click handlers and
            // zoom code can assume a non-null, unrecycled bitmap.
            Toast.makeText(this, R.string.no_image_loaded, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        initViews();
        loadNativeAd();
        RateManager instance;
        // The save ad is shown only when the rate dialog is not; a null RateManager also falls
        // through to the ad.
        if (((instance = RateManager.getInstance(this.getApplicationContext())) != null) && instance.showRateDialog(this.buildRateConfig(), this, this.getResources().getString(R.string.app_name), this.getResources().getString(R.string.feedback_message))) {
            Analytics.logAppRate("show");
        } else {
            AdDisplayManager.showAdForAction(this, "save");
        }
        // These extras are read after the ad and rate logic, so nothing above this line sees
        // fromAiBox, fromHair or material set.
        material = (AIEffectBeanMaterial) intent.getSerializableExtra("ai_material");
        fromAiBox = intent.getBooleanExtra("isFromAIBox",false);
        fromHair = intent.getBooleanExtra("from_hair",false);
        if (fromAiBox && material!=null) {
            FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFireBaseAnalytics.logEvent("ai_sharepage_show", null);
            FlurryEventUtils.sendFlurryEvent("ai_success_sharepage_"+material.getGroup_name(),material.getName(),"show");
        }
        // The save count goes up for every page that got as far as a loaded bitmap, whether the
        // rate dialog or the ad was shown.
        AdFrequencyPolicy.incrementSaveCount();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While zoomed, back only closes the zoom; otherwise back calls
        // backToAiBox before the default handling runs, and other keys get only the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailPreview.getVisibility() == View.VISIBLE) {
            hideZoomPreview();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) backToAiBox();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
