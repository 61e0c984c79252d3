/*
 * Stacks full-screen views (picture preview, result, processing spinner, stop-processing dialog,
 * ad loading overlay) into the activity's empty_root container and drives one AI image processing
 * run through them. A tap on the verify button either spends a free use and starts processing at
 * once, or shows a rewarded ad whose successful show starts processing while the ad plays.
 * Processing callbacks and ad callbacks share the flags processSucess, isUserEarned and
 * mAIImageError, so whichever finishes last decides whether the result page or an error appears.
 * setupEnhanceView must run first, then createAiProcess, setEnhanceSrcBmp and
 * setUpReWardAdManager, before the user can tap the button.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.utis.FlurryEventUtils;

import ads.interstitial2.InterstitialManager;

import org.cyvirix.aiimage.AIImageError;

//管理ai增强页面或者ai滤镜页面 增长处理前的view存在
public class AIAdBeforeProcessViewController implements AIViewClickListener {
    private static final String TAG = "AdBeforeProcessViewController";
    private Activity activity;
    ViewAIPicShow viewAIPicShow;
    ViewAIProcessing viewAIProcessing;
    ViewAIResult viewAIResult;
    ViewAIProcessingStopDialog processingStopDialog;
    LoadindAdView loadindAdView;
    EditText mEditText;
    TextView imageSize;
    TextView imageSize2;
    Bitmap enhanceScaledResultBmp;
    Bitmap enhanceSrcBmp;
    ConstraintLayout dialog_tips_error;
    TextView txt_error_content;
    /**
     * Milliseconds the error tip stays visible before the handler in showErrorTip hides it.
     */
    private long TOAST_DELAY_TIME = 3000;
    private AIProcess mAIProcess;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this controller; the delayed tip hides and the no-face tip run there.
     */
    Handler mHandler = new Handler();
    private AIImageError mAIImageError;

    //step3 process
    private boolean processSucess;
    //end step3
    private AIEffectBeanMaterial proceedMaterial;

    /**
     * Stays null until setUpReWardAdManager; every show, preload and suppress call checks it for
     * null first, so with no manager the ad path does nothing.
     */
    InterstitialManager mRewardAdManager;

    /**
     * Only the material is kept; the activity reference and every view are set in
     * setupEnhanceView, so no other method may run before it.
     */
    public AIAdBeforeProcessViewController(Context context, AIEffectBeanMaterial proceedMaterial) {
        this.proceedMaterial = proceedMaterial;
    }

    //玩成处理后选择应用返回上一页回调
    public OnEnhanceFunctionListener mEnhanceFunctionListener;

    /**
     * FrameLayout draws children in the order they are added, so the ad loading overlay ends up on
     * top, then the stop dialog, the spinner, the result page and the preview page at the bottom.
     */
    public void setupEnhanceView(Activity context) {
        activity = context;
        FrameLayout activityContainer = context.findViewById(R.id.empty_root);
        viewAIPicShow = new ViewAIPicShow(context, proceedMaterial);
        activityContainer.addView(viewAIPicShow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIPicShow.setViewClickCallBack(this);

        viewAIResult = new ViewAIResult(context, proceedMaterial);
        activityContainer.addView(viewAIResult, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIResult.setViewClickCallBack(this);
        // Hidden at once so the preview page is what the user sees first; showAISuccessPage
        // reveals it later.
        viewAIResult.hide();

        // Comparing from the literal means a null ai_type falls into the Effect branch instead of
        // throwing.
        if ("sr".equals(proceedMaterial.getAi_type())) {
            viewAIPicShow.setPageTitle("Enhance");
            viewAIResult.setPageTitle("Enhance");
        } else {
            viewAIPicShow.setPageTitle("Effect");
            viewAIResult.setPageTitle("Effect");
        }


        viewAIProcessing = new ViewAIProcessing(context);
        activityContainer.addView(viewAIProcessing, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIProcessing.hide();

        processingStopDialog = new ViewAIProcessingStopDialog(context, proceedMaterial);
        activityContainer.addView(processingStopDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        processingStopDialog.setViewClickCallBack(this);
        processingStopDialog.hide();

        loadindAdView = new LoadindAdView(context);
        activityContainer.addView(loadindAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        loadindAdView.hide();

        mEditText = context.findViewById(R.id.minEdge);
        imageSize = context.findViewById(R.id.imagesize);
        imageSize2 = context.findViewById(R.id.imagesize2);

        dialog_tips_error = context.findViewById(R.id.dialog_tips_error);
        txt_error_content = context.findViewById(R.id.txt_error_content);
        // The OK button on the free-use dialog hides it and then replays the error stored by the
        // failure callback; if no error was stored, handleErrorDialog returns without showing
        // anything.
        View freeTouser = context.findViewById(R.id.btn_free_ok);
        freeTouser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFreeDialog();
                handleErrorDialog(mAIImageError);
            }
        });
    }

    //create a server process
    public void createAiProcess() {
        // Replaces any earlier process object; its callbacks make view changes only through
        // runOnUiThread, and they read the free-use count and isUserEarned at the moment they
        // fire.
        mAIProcess = new AIProcess(activity, new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bitmap, long costTime, boolean isCache) {
                processSucess = true;
                enhanceScaledResultBmp = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAIProcessing.isShow()) {
                            viewAIProcessing.hide();
                        }
                    }
                });
                // With free uses left the result is shown and a use is spent; otherwise it is
                // shown only once the ad reward is earned, and if the ad is still playing the
                // bitmap waits for onAdColse to show it.
                if (AIViewConfig.getFreeTimes(activity) > 0) {
                    showAISuccessPage();
                    AIViewConfig.subtractFreeTims(activity);
                    updateViewPicShowBtn();
                } else {
                    if (isUserEarned) {
                        showAISuccessPage();
                    }
                }

            }

            @Override
            public void onImageProcessFailed(AIImageError mAIImageError, long costTime, boolean isCache) {
                // The error is kept in the field so onAdColse or the free dialog's OK button can
                // show it later.
                processSucess = false;
                AIAdBeforeProcessViewController.this.mAIImageError = mAIImageError;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAIProcessing.isShow()) {
                            viewAIProcessing.hide();
                        }
                    }
                });
                // When the reward is not earned and no free use remains, nothing is shown yet; the
                // stored error is handled when the ad closes.
                if (isUserEarned) {
                    onAIBmpProcessFail(mAIImageError);
                } else if (AIViewConfig.getFreeTimes(activity) > 0) {
                    onAIBmpProcessFail(mAIImageError);
                }
            }
        }, proceedMaterial);
    }


    @Override
    public void onBtnVerifyClick() {
        // Free path: clears the previous outcome before starting so stale results cannot leak in,
        // then checks for an error the process reports at once.
        if (AIViewConfig.getFreeTimes(activity) > 0) {
            processSucess = false;
            mAIImageError = null;
            viewAIProcessing.show();
            mAIProcess.startProcess(enhanceSrcBmp);
            handleInstantError();
        } else {
            // Paid path: processing is not started here but in showSucc once the ad actually
            // shows.
            loadingAndShowAd();
        }
    }

    @Override
    public void onAIProcessStopConfirm() {
        // Reached from the stop dialog's confirm button; it resets the preview button, hides the
        // spinner and cancels the running request.
        FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_confirm");
        viewAIPicShow.pointBtnVerifyApply();
        viewAIProcessing.hide();
        mAIProcess.cancelEnhanceProcess();
    }

    @Override
    public void onAIResultBackConfirm() {
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back_popup_confirm");

        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onBackToAIList();
        }
    }

    @Override
    public void onAIResultContactTouchDown() {

        // Press-and-hold compare: touch down shows the source bitmap, and touch up puts the
        // processed one back.
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_contrast");
        if (viewAIResult != null) {
            viewAIResult.setResultBitmap(enhanceSrcBmp);
        }
    }

    @Override
    public void onAIResultContactTouchUp() {
        if (viewAIResult != null) {
            viewAIResult.setResultBitmap(enhanceScaledResultBmp);
        }
    }

    @Override
    public void onAIResultSaveClick() {
        // Hands the processed bitmap, not the source, to the listener.
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_save");
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
        }
    }

    @Override
    public void onAIPicShowBackClick() {
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "back");
        // Skips finish when the activity is gone or already closing.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }


    //============================== 具体处理逻辑 多变 ====================================
    private boolean isUserEarned;//用户是否获得广告ai的权益
    /**
     * Expected order: reloadAd shows the overlay, showSucc starts processing during the ad,
     * onAdEarn grants the reward, and onAdColse shows whatever outcome is ready.
     */
    private InterstitialManager.ShowListener mOnAdShowListener = new InterstitialManager.ShowListener() {
        @Override
        public void showFail(int errorCode) {
            loadindAdView.hide();
        }

        public void onAdClick() {
        }

        @Override
        public void onAdColse() {
            AIViewConfig.showStateToast(activity, "关闭广告");
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "AI_ad_watch_videoclose");
            try {
                loadindAdView.hide();
                // Earned reward: a finished success opens the result page, a running job brings
                // back the spinner, and anything else goes to the failure path; closing without
                // the reward only shows the ad-not-finished tip.
                if (isUserEarned) {
                    if (processSucess) {
                        showAISuccessPage();
                    } else if (mAIProcess.isProcessingImage()) {//2.是否在处理中
                        viewAIProcessing.show();
                    } else {//3.失败了
                        onAIBmpProcessFail(mAIImageError);
                    }
                } else {
                    showADClosedDialog();
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onAdEarn() {
            AIViewConfig.showStateToast(activity, "获得奖励");
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "AI_ad_watch_videocomplete");
            isUserEarned = true;
        }

        @Override
        public void reloadAd() {
            AIViewConfig.showStateToast(activity, "onTimerStart");
            try {
                loadindAdView.show();
            } catch (Exception e) {

            }
        }

        @Override
        public void showSucc() {
            try {
                if (mRewardAdManager != null && activity != null) {
                    // Asks the manager to preload the next ad as soon as this one shows.
                    mRewardAdManager.preload(activity, null);
                }
                AIViewConfig.showStateToast(activity, "发请求");
                // Clears the reward and the previous outcome before starting a new run with the
                // current source bitmap.
                isUserEarned = false;
                loadindAdView.hide();

                FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "AI_ad_watch_videoshow");

                processSucess = false;
                mAIImageError = null;
                mAIProcess.startProcess(enhanceSrcBmp);

                handleInstantError();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdTimeOut() {
            AIViewConfig.showStateToast(activity, "广告位超时");
            // Acts only while the overlay is still up; if back already dismissed it, the timeout
            // shows no tip.
            if (loadindAdView.isShow()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadindAdView.hide();
                        showADLoadingTimeOutDialog();
                    }
                });
            }
        }
    };

    private void loadingAndShowAd() {
        if (mRewardAdManager != null && activity != null) {
            // The configured timeout is in seconds and is multiplied by 1000 here; a value of 10
            // becomes 10000.
            mRewardAdManager.showAd(activity, AIViewConfig.getTimeOverTime() * 1000, mOnAdShowListener);
        }
    }

    /**
     * 检查处理特殊情况 即时返回的错误或者立即返回的成功处理
     */
    public void handleInstantError() {
        // Checks the error code right after startProcess; any code other than AIIMAGE_SUCCESS gets
        // the generic server-busy tip, whatever the actual code is.
        try {
            switch (mAIProcess.getEnhanceImageErrorCode()) {
                case AIIMAGE_SUCCESS:
                    break;
                default:
                    //如果错误不为0， 就直接错误提示
                    viewAIPicShow.pointBtnVerifyApply();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                viewAIProcessing.hide();
                                showTimeOutDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void hideFreeDialog() {
        // Assumes setupEnhanceView has run, since it reads activity and viewAIPicShow.
        View freeTouser = activity.findViewById(R.id.dialog_freetouser);
        freeTouser.setVisibility(View.GONE);
        viewAIPicShow.setIconFreeShow();
    }

    private void showTimeOutDialog() {
        showErrorTip(activity.getString(R.string.server_busy_tip));
    }

    private void showNoFaceDialog() {
        viewAIPicShow.showPhotoSelectorTip();
        FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "show");
    }

    private void showNoNetWorkDialog() {
        showErrorTip(activity.getString(R.string.no_network_tip));
    }

    private void showADClosedDialog() {
        showErrorTip(activity.getString(R.string.ad_not_finish_tip));
    }

    private void showADLoadingTimeOutDialog() {
        showErrorTip(activity.getString(R.string.ad_not_ready_tip));
    }

    /**
     * Each call posts its own hide, so when two tips overlap the first hide can close the second
     * one early.
     */
    private void showErrorTip(String tip) {
        txt_error_content.setText(tip);
        dialog_tips_error.setVisibility(View.VISIBLE);
        viewAIPicShow.setBtnTxt("Retry");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_tips_error.setVisibility(View.GONE);

            }
        }, TOAST_DELAY_TIME);
    }

    /**
     * Network errors give the no-network tip; server errors with ref code 1006 open the photo
     * selector tip after 800 ms and leave the button as it is; every other code gives the
     * server-busy tip and resets the button.
     */
    private void handleErrorDialog(AIImageError mAIImageError) {
        if (mAIImageError == null) {
            return;
        }
        switch (mAIImageError.mCode) {
            case AIIMAGE_NETWORK_ERROR:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_NETWORK_ERROR");
                showNoNetWorkDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
            case AIIMAGE_SERVER_ERROR:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_SERVER_ERROR_" + mAIImageError.mRefCode);
                if (mAIImageError.mRefCode == 1006) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNoFaceDialog();
                        }
                    }, 800);
                } else {
                    showTimeOutDialog();
                    viewAIPicShow.pointBtnVerifyApply();
                }
                break;
            default:
                showTimeOutDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
        }
    }


    // init
    public void setUpReWardAdManager(InterstitialManager rewardAdManager) {
        // Must be called before the verify button is used without free uses; otherwise
        // loadingAndShowAd does nothing.
        mRewardAdManager = rewardAdManager;
    }

    public void setOnEnhanceFunctionListener(OnEnhanceFunctionListener mEnhanceFunctionListener) {
        this.mEnhanceFunctionListener = mEnhanceFunctionListener;
    }

    /**
     * Runs on the UI thread; if getFreeTimes returns 2 the button reads " Free x2" with the free
     * icon, and if it returns 0 the button reads "GO" with the watch-ad tip.
     */
    private void updateViewPicShowBtn() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AIViewConfig.getFreeTimes(activity) > 0) {// 免费条 观看广告
                    viewAIPicShow.setIconFreeShow();
                    viewAIPicShow.hideWatchAdTip();
                    viewAIPicShow.setBtnTxt(" Free x" + AIViewConfig.getFreeTimes(activity));
                } else {
                    viewAIPicShow.setIconFreeHide();
                    viewAIPicShow.showWatchAdTip();
                    viewAIPicShow.setBtnTxt("GO");
                }
            }
        });
    }

    private void showFreeDialog() {
        View freeTouser = activity.findViewById(R.id.dialog_freetouser);
        freeTouser.setVisibility(View.VISIBLE);
    }

    private void onAIBmpProcessFail(AIImageError mAIImageError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no free uses left the error is not shown right away: the free-use dialog
                // appears, reSetFreeTimes runs and the button shows the new count; the error
                // appears only after the dialog's OK button.
                if (AIViewConfig.getFreeTimes(activity) <= 0) {
                    showFreeDialog();
                    AIViewConfig.reSetFreeTimes(activity);
                    viewAIPicShow.hideWatchAdTip();
                    viewAIPicShow.setBtnTxt("Free x" + AIViewConfig.getFreeTimes(activity));
                } else {
                    viewAIProcessing.hide();
                    handleErrorDialog(mAIImageError);
                }
            }
        });
    }

    /**
     * Uses the bitmap the success callback stored, so it must not run before that callback.
     */
    public void showAISuccessPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIResult.show(proceedMaterial);
                viewAIResult.hideWatchAdTip();
                viewAIResult.setResultBitmap(enhanceScaledResultBmp);
            }
        });
    }

    /**
     * 返回按钮
     *
     * @return true告知Activity不要finish页面
     */
    public boolean onBackKeyPress() {
        // Checks run in this order, and the first match consumes the key: ad overlay, the result
        // page's own back, the preview page's own back, an open stop dialog, and finally a running
        // job, which opens the stop dialog instead of leaving.
        if (loadindAdView.isShow()) {
            loadindAdView.hide();
            // Suppresses the manager's callbacks so an ad finishing after the user backed out does
            // not change the views.
            unListenAd();
            return true;
        }

        if (viewAIResult.backStep()) {
            return true;
        }

        if (viewAIPicShow.backKey()) {
            return true;
        }
        if (processingStopDialog.isShow()) {
            processingStopDialog.hide();
            FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_cancel");
            return true;
        }
        if (viewAIProcessing.isShow()) {
            processingStopDialog.show();
            return true;
        }
        // Only reached when nothing consumed the key; the caller then finishes the page.
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "back");
        return false;
    }


    /**
     * 注销监听广告回调
     */
    public void unListenAd() {
        if (mRewardAdManager != null) {
            mRewardAdManager.setSuppressed(true);
        }
    }

    @Override
    public void onReselectPic() {
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onReselectPic();
        }
    }

    /**
     * Shows whatever source bitmap is set now, so setEnhanceSrcBmp should be called first.
     */
    public void showWatchAdPage() {
        viewAIPicShow.show();
        viewAIPicShow.setAIBitmapSrc(enhanceSrcBmp);
        updateViewPicShowBtn();
    }

    /**
     * startProcess reads this field when it is called, so a new bitmap applies to the next run
     * only.
     */
    public void setEnhanceSrcBmp(Bitmap enhanceSrcBmp) {
        this.enhanceSrcBmp = enhanceSrcBmp;
    }
}
