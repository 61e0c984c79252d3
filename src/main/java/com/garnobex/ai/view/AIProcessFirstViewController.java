/*
 * Runs the AI image-effect screen by stacking a preview, a result page, a processing overlay, a
 * stop-confirm dialog and an ad-loading overlay in one FrameLayout, then switching them as their
 * click callbacks arrive. A verify click starts an AIProcessingMinTimer. Its first task shows the
 * processing overlay, and its second task processes enhanceSrcBmp and reports success, error or
 * instant error back here. Success opens the result page. Saving from there either hands the
 * result to the OnEnhanceFunctionListener at once or first runs a rewarded ad, whose listener
 * applies the result only once a reward has been earned. setupEnhanceView must run before any
 * callback, the source bitmap and ad managers must be set before verify or save, and
 * setSuccessApplyText only takes effect when called before setupEnhanceView.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.AdManager;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.utis.FlurryEventUtils;

import ads.interstitial2.InterstitialManager;

import org.cyvirix.aiimage.AIImageError;

public class AIProcessFirstViewController implements AIViewClickListener {

    private static final String TAG = "ProcessFirstViewController";

    private Activity activity;
    /**
     * Milliseconds an error tip stays visible before the delayed runnable in showErrorTip hides it
     * again.
     */
    private long TOAST_DELAY_TIME = 3000;
    /**
     * 增强前的图片
     * */
    Bitmap enhanceSrcBmp;

    /**
     * 增强的后结果图片
     * */
    Bitmap enhanceScaledResultBmp;
    ViewAINativeAdProcessing viewAIProcessing;
    ViewAIProcessingStopDialog processingStopDialog;
    ViewAIPicShow viewAIPicShow;
    //结果页
    ViewAIResult viewAIResult;
    LoadindAdView loadindAdView;
    /**
     * A new timer is created on each verify click, and onAIProcessStopConfirm cancels its tasks,
     * so a stop confirmation assumes a verify click has already happened.
     */
    private AIProcessingMinTimer mAIProcessingMinTimer;
    AdManager mNatvieAdManger;
    InterstitialManager mRewardAdManager;
    //保存被点击的Effect记录
    private AIEffectBeanMaterial proceedMaterial;
    /**
     * Read only inside setupEnhanceView, so a later setSuccessApplyText call does not reach an
     * already-built result view.
     */
    String mSuccessApplyText = null;


    /**
     * When true, confirming the stop dialog during processing also returns to the AI list instead
     * of only resetting the preview.
     */
    boolean isProcessingBackToAIList = false;
    /**
     * One switch gates the native ad during processing, the watch-ad tip on the result page and
     * the rewarded ad on save.
     */
    private boolean isShowAd = true;

    // 报错的 对话框
    ConstraintLayout dialog_tips_error;
    TextView txt_error_content;

    // ***********输入图片下方显示处理后大小********
    EditText mEditText;
    TextView imageSize;
    TextView imageSize2;
    // ----------------------------------------------------- 计数
    private int mSaveClickTimes = 0;
    /**
     * Keeps the effect material whose ai_type picks the page titles and whose group name and name
     * label every analytics event, so it must not be null.
     */
    public AIProcessFirstViewController(Context context, AIEffectBeanMaterial mAIBeanMaterial) {
        this.proceedMaterial = mAIBeanMaterial;
    }

    /**
     * Created on the constructing thread's looper; the delayed no-face tip and the error-tip hide
     * both run there.
     */
    Handler mHandler = new Handler();

    /**
     * Views are added in stacking order, so each later one draws above the earlier ones: the
     * preview at the bottom, then the result page, the processing overlay, the stop dialog over
     * processing, and the ad-loading overlay on top. Only the preview starts visible.
     */
    public void setupEnhanceView(Activity mActivity) {
        // 这里决定了有哪些 AI 的处理页面
        activity = mActivity;
        mSaveClickTimes = 0;

        FrameLayout frameLayout = mActivity.findViewById(R.id.empty_root);





        viewAIPicShow = new ViewAIPicShow(activity, proceedMaterial);
        frameLayout.addView(viewAIPicShow, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIPicShow.setViewClickCallBack(this);

        //结果界面
        viewAIResult = new ViewAIResult(activity, proceedMaterial);
        if(mSuccessApplyText != null){
            viewAIResult.setApplyText(mSuccessApplyText);
        }
        viewAIResult.setViewClickCallBack(this);
        frameLayout.addView(viewAIResult, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIResult.hide();

        //这个给予logic类型的标题提示
        if("sr".equals(proceedMaterial.getAi_type())){
            viewAIPicShow.setPageTitle("Enhance");
            viewAIResult.setPageTitle("Enhance");
        }else {
            viewAIPicShow.setPageTitle("Effect");
            viewAIResult.setPageTitle("Effect");
        }



        viewAIProcessing = new ViewAINativeAdProcessing(activity);
        frameLayout.addView(viewAIProcessing, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIProcessing.hide();

        processingStopDialog = new ViewAIProcessingStopDialog(activity, proceedMaterial);
        frameLayout.addView(processingStopDialog, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        processingStopDialog.setViewClickCallBack(this);
        processingStopDialog.hide();

        loadindAdView = new LoadindAdView(activity);
        frameLayout.addView(loadindAdView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadindAdView.hide();



        // These views are looked up in the activity's own layout rather than created here, and
        // showErrorTip depends on the last two existing.
        mEditText = activity.findViewById(R.id.minEdge);
        imageSize = activity.findViewById(R.id.imagesize);
        imageSize2 = activity.findViewById(R.id.imagesize2);
        dialog_tips_error = activity.findViewById(R.id.dialog_tips_error);
        txt_error_content = activity.findViewById(R.id.txt_error_content);
    }

    /**
     * Must be set before showWatchAdPage or a verify click, because it is both the processing
     * input and the before image for the touch-down comparison.
     */
    public void setEnhanceSrcBmp(Bitmap bmp) {
        enhanceSrcBmp = bmp;
    }

    /**
     * The listener hears about the click first and the counter rises before the events are sent.
     * When ads are on, the result is applied later from onAdColse and only if a reward was earned.
     * Otherwise it is applied here straight away.
     */
    @Override
    public void onAIResultSaveClick() {
        if(mEnhanceFunctionListener != null){
            mEnhanceFunctionListener.onSaveButtonClick();
        }
        mSaveClickTimes ++;
        FlurryEventUtils.sendFlurryEvent("AI_AD_time", mSaveClickTimes + "time_save", "save_click");
        //保存点击
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "ai_success_save");
        if (isShowAd()) {
            loadingAndShowAd();
        } else {
            if (mEnhanceFunctionListener != null) {
                mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
            }
        }
    }


    /**
     * Every code except success resets the verify button and then, on the UI thread, hides the
     * processing overlay and shows the server-busy tip. pointBtnVerifyApply runs on the calling
     * thread, and any exception is swallowed.
     */
    public void handleInstantError(AIImageError.AIImageErrorCode errCode) {
        try {
            switch (errCode) {
                case AIIMAGE_SUCCESS:
                    break;
                default:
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



    /**
     * Moves onto the UI thread because task B reports from its own callback. The button reads
     * "Retry" and the listener is told even when handleErrorDialog returns early on a null error.
     */
    public void onAIBmpProcessFail(AIImageError errCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIPicShow.setBtnTxt("Retry");
                handleErrorDialog(errCode);
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onAiRetryPageShow();
                }
            }
        });
    }

    /**
     * 显示错误提示对话框
     */
    private void handleErrorDialog(AIImageError aiImageError) {
        if (aiImageError == null) {
            return;
        }
        switch (aiImageError.mCode) {
            // 网络错误
            case AIIMAGE_NETWORK_ERROR:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_NETWORK_ERROR");
                showNoNetWorkDialog();
               viewAIPicShow.pointBtnVerifyApply();
                break;
            case AIIMAGE_SERVER_ERROR:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_SERVER_ERROR_" + aiImageError.mRefCode);
                //1006 未检测到人脸
                if (aiImageError.mRefCode == 1006) {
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

    /**
     * Hides the overlay and cancels the timer's tasks before deciding whether to leave, so no late
     * success or error lands on the hidden page.
     */
    @Override
    public void onAIProcessStopConfirm() {
        //确定中止后续步奏
        FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "service_back_confirm");
        viewAIPicShow.pointBtnVerifyApply();
        viewAIProcessing.hide();
        mAIProcessingMinTimer.cancelAllTask();
        if (isProcessingBackToAIList) {
            if (mEnhanceFunctionListener != null) {
                mEnhanceFunctionListener.onBackToAIList();
            }
        }
    }

    @Override
    public void onAIPicShowBackClick() {
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "back");
        // Guards against a second finish call when back is pressed while the activity is already
        // closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onAIResultBackConfirm() {
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "ai_success_back_popup_confirm");
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onBackToAIList();
        }
    }

    /**
     * Touch-down shows enhanceSrcBmp and touch-up restores enhanceScaledResultBmp, so holding a
     * finger on the result compares before and after.
     */
    @Override
    public void onAIResultContactTouchDown() {
        //点击和释放事件，是对原始 的和处理后的做对比；
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "ai_success_contrast");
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

    /**
     * Each click replaces mAIProcessingMinTimer, so stop-confirm cancels only the latest run. The
     * native ad is requested after both tasks start, into the processing overlay's ad container,
     * which needs setUpNativeManager to have run whenever ads are on.
     */
    @Override
    public void onBtnVerifyClick() {

        mAIProcessingMinTimer = new AIProcessingMinTimer(activity, proceedMaterial);
        mAIProcessingMinTimer.doTaskA(new AIProcessingMinTimer.ProcessAListener() {

            @Override
            public void timerStart() {
                // AI处理页出现
                viewAIProcessing.show();
            }

            @Override
            public void timerFinish() {
            }
        });
        mAIProcessingMinTimer.doTaskB(this.enhanceSrcBmp,
                new AIProcessingMinTimer.ProcessBListener() {

                    @Override
                    public void onSucess(Bitmap bmp, long timeSpentMillis, boolean isShowedAd) {
                        // Without an earlier setEnhanceBitmapSize call the processed bitmap is
                        // kept as delivered.
                        if (!isEnhanceSizeSetting) {
                            enhanceScaledResultBmp = bmp;

                        } else {

                            enhanceScaledResultBmp = resizeBitmap(bmp);

                        }
                        showAISuccessPage();
                    }

                  // 将结果图缩放到设置的宽高，并回收原图
                  private Bitmap resizeBitmap(Bitmap bmp){
                        // Draws the whole source rectangle into the whole target rectangle, so the
                        // image is stretched to the set size without keeping its aspect ratio; a
                        // 1024x768 result with an 800x800 setting becomes square. The source is
                        // then recycled, so callers must use only the returned bitmap. Zero or
                        // negative settings make createBitmap throw.
                        Bitmap resizedBitmap = Bitmap.createBitmap(mEnhanceSettingWidth, mEnhanceSettingHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resizedBitmap);
                        Rect rect = new Rect();
                        rect.top = 0;
                        rect.left = 0;
                        rect.bottom = bmp.getHeight();
                        rect.right = bmp.getWidth();
                        Rect rect1 = new Rect();
                        rect1.top = 0;
                        rect1.left = 0;
                        rect1.bottom = mEnhanceSettingHeight;
                        rect1.right = mEnhanceSettingWidth;
                        canvas.drawBitmap(bmp, rect, rect1, null);
                        if ((bmp != resizedBitmap) && (!bmp.isRecycled())) {
                            bmp.recycle();
                        }
                        return resizedBitmap;
                    }


                    @Override
                    public void onError(AIImageError aiImageError, long timeSpentMillis,
                            boolean isShowedAd) {

                        onAIBmpProcessFail(aiImageError);
                    }

                    @Override
                    public void onInstantError(AIImageError.AIImageErrorCode errCode) {
                        handleInstantError(errCode);
                    }
                });

        //显示某一个广告View
        showProcessNativeAd();

        FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "start_request");

    }

    @Override
    public void onReselectPic() {
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onReselectPic();
        }
    }

    /**
     * Cleared before each show attempt and on show failure, and set once an ad starts showing.
     */
    private boolean isAdHasShow = false; // 广告展示标记


    /**
     * The configured value is multiplied by 1000 before it is passed, so a value of 10 gives
     * 10000. Without a manager or activity nothing is shown and no listener callback will apply
     * the result.
     */
    private void loadingAndShowAd() {

        isAdHasShow = false;

        if (mRewardAdManager != null && activity != null) {
            mRewardAdManager.showAd(activity, AIViewConfig.getTimeOverTime() * 1000, mOnAdShowListener);
        }

    }

    private InterstitialManager.ShowListener mOnAdShowListener = new InterstitialManager.ShowListener() {
        @Override
        public void onAdColse() {
            AIViewConfig.showStateToast(activity, "关闭广告");
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(),
                    proceedMaterial.getName(), "AI_ad_watch_videoclose");
            loadindAdView.hide();
            // 获得奖励后才应用结果，否则提示广告未看完
            if (isUserEarned) {
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
                }
            } else {
                showADClosedDialog();
            }
            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "ad_close");
        }

        public void onAdClick() {
            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "ad_click");

        }

        @Override
        public void onAdEarn() {
            AIViewConfig.showStateToast(activity, "获得奖励");
            // ---------info---------
            // 获得奖励
            // 监控Flurry 广告播放的节点.
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(),
                    proceedMaterial.getName(), "AI_ad_watch_videocomplete");
            FlurryEventUtils.sendFlurryEvent("AI_AD_time", mSaveClickTimes + "time_save", "video_show_completed");

            isUserEarned = true;

            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "ad_earn");
        }

        // The not-ready tip appears only while the loading overlay is still up, so a timeout after
        // the user backed out of loading shows nothing.
        @Override
        public void onAdTimeOut() {
            viewAIPicShow.pointBtnVerifyApply();
            // ---------info---------
            // 加载超时.

            AIViewConfig.showStateToast(activity, "onTimeOut");
            if (loadindAdView.isShow()) {
                // 隐藏loadingdView
                loadindAdView.hide();
                // 显示一个对话框，提示广告拉取失败
                showADLoadingTimeOutDialog();
            }

            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Load", "df", "AI_ad_watch_overtime");
            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "ad_time_out_no_fill");
        }

        // Shows the loading overlay while no ad is ready; showSucc, showFail, onAdColse and
        // onAdTimeOut each hide it.
        @Override
        public void reloadAd() {
            // ---------info---------
            // 时间到，但当前无广告，显示loadingView
            AIViewConfig.showStateToast(activity, "onTimerStart");
            loadindAdView.show();

            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "no_ad_go_loading");
        }

        @Override
        public void showFail(int reason) {
            isAdHasShow = false;
            // ---------info---------
            // 广告播放失败，没有超时
            // 隐藏loadingdView
            loadindAdView.hide();

            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "show_fail");
        }

        // Preloads the next ad as soon as this one shows. isUserEarned is cleared here, so a
        // reward from an earlier ad cannot unlock this save.
        @Override
        public void showSucc() {

            //重新加载下一次的广告
            if(mRewardAdManager != null && activity != null){
                mRewardAdManager.preload(activity, null);
            }

            AIViewConfig.showStateToast(activity, "发请求");
            // ---------info---------
            // 广告开始显示
            isAdHasShow = true;
            isUserEarned = false;
            // 隐藏loadingdView

            loadindAdView.hide();
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(),
                    proceedMaterial.getName(), "AI_ad_watch_videoshow");

            FlurryEventUtils.sendFlurryEvent("AI_AD_time", mSaveClickTimes + "time_save", "video_show");

            FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "show_success");

        }

    };

    /**
     * Back presses are consumed in a fixed priority: the ad-loading overlay, the stop dialog, the
     * result page's own back step, the preview's own back handling, and finally the processing
     * overlay, which opens the stop dialog instead of leaving. Returning false lets the activity
     * handle back itself.
     */
    public boolean onBackKeyPress() {

        if (loadindAdView.isShow()) {
            // 隐藏loadingdView
            loadindAdView.hide();
            // 监控Flurry
            unListenAd();
            return true;
        }
        if (processingStopDialog.isShow()) {
            //表示在处理中，首先取消处理对话框
            processingStopDialog.hide();
            FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(),
                    proceedMaterial.getName(), "service_back_cancel");
            return true;
        }

        // 结果显示
        if (viewAIResult.backStep()) {
            return true;
        }



        if (viewAIPicShow.backKey()) {
            return true;
        }

        if(viewAIProcessing.isShow()){
            processingStopDialog.show();
            return true;
        }else {

            FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(),
                    proceedMaterial.getName(), "back");

        }


        return false;
    }

    /**
     * Leaving the activity while an ad is still loading cancels that wait in the same way a back
     * press does.
     */
    public void onActivityStop() {
        if (loadindAdView.isShow()) {
            // 隐藏loadingdView
            loadindAdView.hide();
            // 监控Flurry
            unListenAd();

        }
    }

    public void onStop() {
        if (loadindAdView.isShow()) {
            // 隐藏loadingdView
            loadindAdView.hide();
            // 监控Flurry
            unListenAd();
        }
    }

    /**
     * 取消广告加载
     */
    public void unListenAd() {
        if (mRewardAdManager != null) {
            mRewardAdManager.setSuppressed(true);
        }
        FlurryEventUtils.sendFlurryEvent("AI_Ad_Loading", mSaveClickTimes + "time_save", "load_ad_user_cancel");
    }

    /**
     * 显示ai修复广告
     */
    private void showProcessNativeAd() {
        if (isShowAd()) {
            // ---------info---------
            // 窗口出来的时候会进行 ntative ad 的拉取
            ViewGroup parentView = viewAIProcessing.getNativeAdParent();
            // Style "1" selects the first native layout and any other value, including null,
            // selects the second; both calls pass 5000 as the timeout.
            if ("1".equals(AIViewConfig.getNativeAdStyle())) {
                mNatvieAdManger.showAd(activity, parentView, 5000, R.layout.native_ad_layout_admob_ai, null);
            } else {
                mNatvieAdManger.showAd(activity, parentView, 5000, R.layout.native_ad_layout_admob2_ai, null);
            }
        }
    }

    /**
     * 本次广告是否已获得奖励
     */
    private boolean isUserEarned = false;

    private void showADClosedDialog() {
        showErrorTip(activity.getString(R.string.ad_not_finish_tip));
    }

    private void showADLoadingTimeOutDialog() {
        showErrorTip(activity.getString(R.string.ad_not_ready_tip));
    }

    /**
     * Besides the message it turns the verify button into "Retry", and it posts its own hide after
     * TOAST_DELAY_TIME for each call.
     */
    private void showErrorTip(String msg) {
        txt_error_content.setText(msg);
        dialog_tips_error.setVisibility(View.VISIBLE);
        //需要设置按钮
        viewAIPicShow.setBtnTxt("Retry");

        //监控
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "retry");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_tips_error.setVisibility(View.GONE);
            }
        }, TOAST_DELAY_TIME);
    }


    private void showTimeOutDialog() {
        showErrorTip(activity.getString(R.string.server_busy_tip));
    }

    private void showNoNetWorkDialog() {
        showErrorTip(activity.getString(R.string.no_network_tip));
    }

    /**
     * Only the preview's photo-selection tip is shown here; the error tip and the verify button
     * stay unchanged.
     */
    private void showNoFaceDialog() {

        // 原来的报错中添加的Tip
        viewAIPicShow.showPhotoSelectorTip();

        //选择图片说明
        FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "show");

    }



    /**
     * Posted to the UI thread because task B's success callback calls it. The result bitmap must
     * already be stored, since it is read inside the runnable.
     */
    public void showAISuccessPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIResult.show(proceedMaterial);
                if(isShowAd()){
                    viewAIResult.showWatchAdTip();
                }
                viewAIResult.setResultBitmap(enhanceScaledResultBmp);
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onAiSuccPageShow();
                }
            }
        });

    }

    /**
     * Returns the preview to its starting state with a "GO" button and the source image, so
     * enhanceSrcBmp must be set first.
     */
    public void showWatchAdPage() {

        viewAIPicShow.show();
        viewAIPicShow.hideWatchAdTip();
        viewAIPicShow.setIconFreeHide();
        viewAIPicShow.setBtnTxt("GO");
        viewAIPicShow.setAIBitmapSrc(this.enhanceSrcBmp);
        //流程开始监控
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(),
                proceedMaterial.getName(), "show");

    }


    public void setUpNativeManager(AdManager adManager) {
        mNatvieAdManger = adManager;
    }

    public void setUpReWardAdManager(InterstitialManager interstitialManager) {
        mRewardAdManager = interstitialManager;
    }

    /**
     * Defaults to true until setIsShowAd changes it.
     */
    protected boolean isShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(boolean bln) {
        isShowAd = bln;
    }








    public void setIsProcessingBackToAIList(boolean bln) {
        isProcessingBackToAIList = bln;
    }

    /**
     * May stay null; every call site checks it before use.
     */
    public OnEnhanceFunctionListener mEnhanceFunctionListener;

    public void setOnEnhanceFunctionListener(OnEnhanceFunctionListener listener) {
        mEnhanceFunctionListener = listener;
    }

    public void setSuccessApplyText(String applyText) {
        mSuccessApplyText = applyText;
    }

    // 结果图是否需要缩放到指定宽高
    boolean isEnhanceSizeSetting = false;

    int mEnhanceSettingWidth;

    int mEnhanceSettingHeight;

    /**
     * Must be called before task B succeeds to take effect, and both sizes must be positive for
     * resizeBitmap to work.
     */
    public void setEnhanceBitmapSize(int width, int height) {
        isEnhanceSizeSetting = true;
        mEnhanceSettingWidth = width;
        mEnhanceSettingHeight = height;
    }

}
