/*
 * Takes an image uri from the intent, loads it scaled to a size from SysConfig.getImageQuality,
 * and hands the bitmap with the chosen AI material to the inner EnhanceExecute helper. That helper
 * builds an AIAdBeforeProcessViewController, gives it the bitmap and the reward ad manager, and
 * shows its watch-ad page. It also routes the controller's callbacks back to this activity's
 * overridable methods. The source bitmap, the applied result and the helper are shared fields, and
 * the back key goes first to the controller once one exists.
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
import com.garnobex.ai.view.AIAdBeforeProcessViewController;

import ads.interstitial2.InterstitialManager;

import java.io.File;

import image.crop.CropCallback;
import image.crop.ImageCropper;

public class MainAdBeforeProcessActivity extends FragmentActivityBase {
    private Uri mImageUri;
    /**
     * Read from the "ai_material" extra. Processing starts only if the material and its AI type
     * are both non-null.
     */
    protected AIEffectBeanMaterial proceedingMaterial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a "uri" extra the field stays null, and initData shows a toast and finishes.
        if (intent.hasExtra("uri")) {
            mImageUri = intent.getParcelableExtra("uri");
            try {
                String path = mImageUri.toString();
                if (!TextUtils.isEmpty(path)){
                    if (path.startsWith("/storage/")){
                        File file = new File(path);
                        mImageUri=Uri.fromFile(file);
                    }
                }
            }catch (Exception e){

            }

            if (mImageUri == null) {
                finish();
                return;
            }
            setSrcImageUri(mImageUri);
        }
        // The layout must be set before initData, because showLoading looks up the loading image
        // in it.
        setContentView(R.layout.activity_ad_before_process_main);

        if (getIntent()!=null){
            proceedingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
        }

        initData();


    }


    protected void initData() {
        showLoading();
        if (null == mImageUri) {
            Toast.makeText(this, "Sorry, can't find your image!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Target side for the crop, e.g. 800 on a 48 MB heap.
        int pixH = SysConfig.getImageQuality(this);
        ImageCropper.crop(MainAdBeforeProcessActivity.this, mImageUri, pixH, new CropCallback() {
            @Override
            public void onBitmapCropFinish(final Bitmap bmp) {
                // A closing activity, or a null or recycled bitmap, ends the callback here and
                // leaves the loading image showing.
                if (isFinishing()) {
                    return;
                }
                if (null == bmp || bmp.isRecycled()) {
                    return;
                }
                // Building and showing the controller touches views, so this work is posted to the
                // UI thread.
                MainAdBeforeProcessActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            srcBmpFromUser = bmp;
                            if (srcBmpFromUser == null || srcBmpFromUser.isRecycled()) {
                                return;
                            }

                            // Loading is dismissed only on this path. With no material or AI type,
                            // the loading image stays visible.
                            if (proceedingMaterial!=null&&proceedingMaterial.getAi_type()!=null){
                                mEnhanceExcute = new EnhanceExecute(MainAdBeforeProcessActivity.this, proceedingMaterial);
                                mEnhanceExcute.executeEnhance(srcBmpFromUser);
                                dismissLoading();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    public void showLoading() {
        findViewById(R.id.loading_image).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading image only when it is visible, so repeated calls change nothing.
     */
    public void dismissLoading() {
        if (findViewById(R.id.loading_image).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loading_image).setVisibility(View.GONE);
        }
    }

    /**
     * The controller's listener calls this and the hooks below. They do nothing in this class; a
     * subclass overrides them to act on success, retry, reselecting a picture and returning to the
     * list.
     */
    protected void aiSuccessPageShow() {

    }

    protected void aiRetryPageShow() {

    }

    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial proceedMaterial) {

    }

    protected void jumpAIListActivity() {

    }

    /**
     * Passed to the controller in createProcessController; returns null unless overridden.
     */
    protected InterstitialManager getReWardAdManager() {
        return null;

    }


    public void topToShare(final Bitmap resultBmp) {


    }

    public void setSrcImageUri(Uri imgUri) {
        mImageUri = imgUri;
    }


    /**
     * Set once the crop result is handed off. Until then the back key goes straight to the default
     * handling.
     */
    private EnhanceExecute mEnhanceExcute;
    Bitmap srcBmpFromUser = null;
    /**
     * Holds the result delivered through onEnhanceApplySuccess.
     */
    Bitmap enhanceScaledResultBmp = null;

    /**
     * Ties one processing run to a material: it creates the controller, keeps it for back-key
     * handling and records whether a result was applied.
     */
    class EnhanceExecute {
        private final Activity mInnerActivity;
        private AIAdBeforeProcessViewController mInnerAIViewController;

        private AIEffectBeanMaterial proceedMaterial;
        private String mAITite;

        public EnhanceExecute(Activity currentActivity, AIEffectBeanMaterial proceedingMaterial) {
            mInnerActivity = currentActivity;
            this.proceedMaterial = proceedingMaterial;

        }

        final MainAdBeforeProcessActivity outerActivity() {
            return MainAdBeforeProcessActivity.this;
        }


        /**
         * Steps run in this order: build the controller, give it the source bitmap, create the AI
         * process, then show the watch-ad page. The controller is kept so onKeyProcessBack can
         * reach it.
         */
        public void executeEnhance(Bitmap srcBmpFromUser) {
            mInnerAIViewController = createProcessController();
            mInnerAIViewController.setEnhanceSrcBmp(srcBmpFromUser);
            mInnerAIViewController.createAiProcess();
            mInnerAIViewController.showWatchAdPage();
        }


        /**
         * Connects the controller to this activity's views and ad manager, and maps each listener
         * callback to the matching outer method.
         */
        private AIAdBeforeProcessViewController createProcessController() {
            AIAdBeforeProcessViewController aiViewController = new AIAdBeforeProcessViewController(MainAdBeforeProcessActivity.this, proceedMaterial);
            aiViewController.setupEnhanceView(mInnerActivity);
            aiViewController.setUpReWardAdManager(getReWardAdManager());

            aiViewController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {

                @Override
                public void onSaveButtonClick() {


                }



                @Override
                public void onReselectPic() {
                    outerActivity().jumpPhotoSelectorActivity(proceedMaterial);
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
                public void onBackToAIList() {
                    jumpAIListActivity();

                }

                @Override
                public void onEnhanceApplySuccess(final Bitmap resultBmp) {
                    // Keeps the result, passes it to topToShare and marks the run as applied,
                    // which isEnhanaceApply then reports.
                    enhanceScaledResultBmp = resultBmp;
                    topToShare(resultBmp);
                    mIsEnhanaceApply = true;
                }

                @Override
                public void onEnhanceProcessCanced() {

                }


            });

            return aiViewController;
        }


        private boolean mIsEnhanaceApply = false;



        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }


        /**
         * Returns the controller's answer to the back key, or false before any controller exists.
         */
        public boolean onKeyProcessBack() {
            if (mInnerAIViewController != null) {
                return mInnerAIViewController.onBackKeyPress();
            }

            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true answer from the controller consumes the key. Otherwise the default back handling
        // in super runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEnhanceExcute != null) {
                boolean isHandled = mEnhanceExcute.onKeyProcessBack();
                if (isHandled) {
                    return isHandled;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
