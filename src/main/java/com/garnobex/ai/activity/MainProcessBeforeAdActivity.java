/*
 * Hosts one AI effect run on a user-picked image. onCreate reads an image Uri and an
 * AIEffectBeanMaterial from the intent, and initData has ImageCropper decode the image. The result
 * is passed to the UI thread, where an EnhanceExecute builds an AIProcessFirstViewController,
 * gives it the bitmap and opens its watch-ad page. The back key and onStop reach that controller
 * through EnhanceExecute. Subclasses supply the ad managers, the no-ad flag and the share and
 * navigation hooks that the controller's listener calls back into; the Uri and the material must
 * both be set before initData runs.
 */
package com.garnobex.ai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garnobex.ai.R;
import com.garnobex.ai.SysConfig;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.view.AIProcessFirstViewController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import app.ads2.AdManager;
import ads.interstitial2.InterstitialManager;

import image.crop.CropCallback;
import image.crop.ImageCropper;

public class MainProcessBeforeAdActivity extends FragmentActivityBase {

    private Uri mImageUri;
    private EnhanceExecute mEnhanceExcute;
    protected AIEffectBeanMaterial proceedingMaterial;

    Bitmap srcBmpFromUser = null;
    Bitmap enhanceScaledResultBmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_process_before_ad_main);
        Intent intent = getIntent();
        // Without the "uri" extra, mImageUri stays null and initData shows a toast and finishes.
        if (intent.hasExtra("uri")) {
            mImageUri = intent.getParcelableExtra("uri");
            try {
                String path = mImageUri.toString();
                if (!TextUtils.isEmpty(path) && path.startsWith("/storage/")) {
                    mImageUri = Uri.fromFile(new File(path));
                }
            } catch (Exception ignored) {
            }
            if (mImageUri == null) {
                finish();
                return;
            }
            setSrcImageUri(mImageUri);
        }
        if (getIntent() != null) {
            // Read before initData because the crop callback needs it. If it is null, the callback
            // returns early, so no controller is built and the loading image stays visible.
            proceedingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
        }
        initData();

        // Logs the event once on each onCreate, including a recreation after a configuration
        // change.
        FirebaseAnalytics googleFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleFirebaseAnalytics.logEvent("ai_effectgo_show", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the controller reports that it handled it; otherwise the
        // default handling runs, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEnhanceExcute != null) {
                boolean result = mEnhanceExcute.onKeyProcessBack();
                if (result) {
                    return result;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        // Runs on each resume, before super, so the native ad is requested again after returning
        // from another screen.
        getNativeManger().loadAd(this, null);
        super.onResume();
    }

    protected AdManager getNativeManger() {
        // 子类必须重写此方法，返回非空的AdManager
        return null;
    }

    /**
     * The base returns null, and createProcessController passes that value to the controller
     * unchanged.
     */
    protected InterstitialManager getReWardAdManager() {
        return null;
    }

    /**
     * Its result chooses the argument to setIsShowAd in createProcessController.
     */
    protected boolean isNoAdUser() {//是否是无广告用户
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStop() {
        // Stays null until cropping has delivered a bitmap, so a stop during loading reaches no
        // controller.
        if (mEnhanceExcute != null) {
            mEnhanceExcute.onActivityStop();
        }
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    public void setSrcImageUri(Uri srcImageUri) {
        mImageUri = srcImageUri;
    }

    public void showLoading() {
        findViewById(R.id.loading_image).setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        // Called only after executeEnhance has shown the controller's page.
        if (findViewById(R.id.loading_image).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loading_image).setVisibility(View.GONE);
        }
    }

    protected void initData() {
        showLoading();
        if (mImageUri == null) {
            Toast.makeText(this, "Sorry, can't find your image!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The crop quality comes from SysConfig. The result is handed to the UI thread via
        // runOnUiThread before any views are touched.
        ImageCropper.crop(this, mImageUri, SysConfig.getImageQuality(this), new CropCallback() {


            @Override
            public void onBitmapCropFinish(final Bitmap bmp) {
                // Results that arrive after the activity has begun finishing are dropped, and so
                // are null or recycled bitmaps; in both cases the loading image stays up.
                if (isFinishing()) {
                    return;
                }

                if (bmp == null || bmp.isRecycled()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            srcBmpFromUser = bmp;
                            if (srcBmpFromUser == null || srcBmpFromUser.isRecycled()) {
                                return;
                            }
                            if (proceedingMaterial == null) {
                                return;
                            }
                            String aiType = proceedingMaterial.getAi_type();
                            if (aiType == null) {
                                return;
                            }
                            // Each successful crop creates a new EnhanceExecute, and it replaces
                            // the one that onKeyDown and onStop forward to.
                            mEnhanceExcute = new EnhanceExecute(MainProcessBeforeAdActivity.this, proceedingMaterial);
                            mEnhanceExcute.executeEnhance(srcBmpFromUser);
                            // If anything above throws, the exception is only printed and the
                            // loading image stays visible.
                            dismissLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    /**
     * Called with the enhanced bitmap from onEnhanceApplySuccess; the base does nothing with it.
     */
    public void topToShare(Bitmap bitmap) {

    }

    /**
     * Called when the controller shows its retry page.
     */
    protected void aiRetryPageShow() {

    }

    /**
     * Called when the controller shows its success page.
     */
    protected void aiSuccessPageShow() {

    }

    /**
     * Called on reselect, with the material of the current run.
     */
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {

    }

    protected void jumpAIListActivity() {

    }

    public void onAiSaveButtonClick() {
    }

    /**
     * Owns one controller for one run and forwards activity events to it. mInnerActivity is the
     * view host passed to setupEnhanceView.
     */
    class EnhanceExecute {
        private AIProcessFirstViewController mInnerAIViewController;
        private AIEffectBeanMaterial proceedMaterial;
        /**
         * Becomes true only after onEnhanceApplySuccess, and isEnhanaceApply reports it.
         */
        private boolean mIsEnhanaceApply = false;
        private final Activity mInnerActivity;
        private String mAITite;

        /**
         * Gives the controller the ad managers and ad visibility before setupEnhanceView. It then
         * maps each listener callback onto the matching protected hook of the activity.
         */
        private AIProcessFirstViewController createProcessController() {

            AIProcessFirstViewController aiProcessFirstViewController = new AIProcessFirstViewController(MainProcessBeforeAdActivity.this, proceedMaterial);
            aiProcessFirstViewController.setUpNativeManager(getNativeManger());
            aiProcessFirstViewController.setUpReWardAdManager(getReWardAdManager());
            if (isNoAdUser()) {
                aiProcessFirstViewController.setIsShowAd(false);
            } else {
                aiProcessFirstViewController.setIsShowAd(true);
            }

            aiProcessFirstViewController.setupEnhanceView(mInnerActivity);
            aiProcessFirstViewController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {

                @Override
                public void onEnhanceApplySuccess(Bitmap result) {
                    // The result is stored in the outer field before topToShare runs, so
                    // subclasses can read it there too.
                    enhanceScaledResultBmp = result;
                    topToShare(enhanceScaledResultBmp);
                    mIsEnhanaceApply = true;
                }

                @Override
                public void onAiRetryPageShow() {
                    aiRetryPageShow();
                }

                @Override
                public void onAiSuccPageShow() {
                    aiSuccessPageShow();
                }

                @Override
                public void onEnhanceProcessCanced() {
                    // A cancel is routed to disposeEnhance, which is empty here.
                    disposeEnhance();
                }

                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onBackToAIList() {
                    jumpAIListActivity();
                }

                @Override
                public void onSaveButtonClick() {
                    onAiSaveButtonClick();
                }

            });
            return aiProcessFirstViewController;
        }

        /**
         * The controller is stored before its page is shown, so key and stop forwarding work as
         * soon as the watch-ad page is up.
         */
        public void executeEnhance(Bitmap bitmap) {
            AIProcessFirstViewController enhanceProcessController = createProcessController();
            mInnerAIViewController = enhanceProcessController;
            enhanceProcessController.setEnhanceSrcBmp(bitmap);
            enhanceProcessController.showWatchAdPage();
        }

        public EnhanceExecute(Activity activity, AIEffectBeanMaterial material) {
            mInnerActivity = activity;
            this.proceedMaterial = material;
        }

        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }

        public void onActivityStop() {
            if (mInnerAIViewController != null) {
                mInnerAIViewController.onActivityStop();
            }
        }

        public void disposeEnhance() {

        }

        /**
         * Returns false while no controller exists, for example during cropping, so the activity
         * handles back itself.
         */
        public boolean onKeyProcessBack() {
            if (null != mInnerAIViewController) {
                return mInnerAIViewController.onBackKeyPress();
            }
            return false;
        }

    }


}
