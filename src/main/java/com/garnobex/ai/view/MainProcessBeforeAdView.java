/*
 * Abstract host view that runs one AI enhancement on a user's bitmap and leaves navigation and ad
 * managers to a subclass. setImageBitmap builds an EnhanceExecute, which creates a
 * DetachingProcessController configured from this view's settings. It gives the controller the
 * source bitmap and the optional output size, shows the pre-process ad page and starts the
 * request. Controller events come back through an OnEnhanceFunctionListener that calls the
 * subclass hooks for reselecting a photo, closing and sharing. Setters such as setSuccessApplyText
 * and setEnhanceBitmapSize must run before setImageBitmap, because their values are copied into
 * the controller only when it is created.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.garnobex.ai.utis.FlurryEventUtils;

import app.ads2.AdManager;
import ads.interstitial2.InterstitialManager;

import org.cyvirix.aiimage.AIImageError;

public abstract class MainProcessBeforeAdView extends ConstraintLayout {

    /**
     * Subclass hooks called from controller events: reselect a photo for the material, share the
     * applied bitmap, and close.
     */
    protected abstract void jumpPhotoSelectorActivity(AIEffectBeanMaterial aiGalleryItem);
    protected abstract void topToShare(Bitmap bmd);
    protected abstract void onClose();


    /**
     * Fetched each time a controller is created and handed to it.
     */
    protected abstract AdManager getNativeManger();
    protected abstract InterstitialManager getReWardAdManager();





    /**
     * Last bitmap given to setImageBitmap; a null or recycled one starts no enhancement.
     */
    Bitmap srcBmpFromUser=null;
    Bitmap enhanceScaledResultBmp=null;
    boolean isShowDoyouLike=true;
    String mSuccessApplyText=null;
    boolean isProcessingBackToAIList=false;
    boolean isEnhanceSizeSetting=false;
    int mEnhanceSettingWidth;
    int mEnhanceSettingHeight;
    protected AIEffectBeanMaterial proceedingMaterial;
    Context mContext;

    public MainProcessBeforeAdView(Context context, AIEffectBeanMaterial aiEffectBeanMaterial) {
        super(context);
        mContext = context;
        proceedingMaterial=aiEffectBeanMaterial;
        initView();
    }
    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_process_before_ad_main, this, true);
    }

    public MainProcessBeforeAdView(Context context, AIEffectBeanMaterial aiEffectBeanMaterial, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        proceedingMaterial=aiEffectBeanMaterial;
        initView();
    }

    public MainProcessBeforeAdView(Context context, AIEffectBeanMaterial aiEffectBeanMaterial, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        proceedingMaterial=aiEffectBeanMaterial;
        initView();
    }


    /**
     * Null until setImageBitmap starts an enhancement, so onBackKey returns false before then and
     * the controller's onBackKeyPress result after.
     */
    private EnhanceExecute  mEnhanceExcute;
    public boolean onBackKey(){
        if(mEnhanceExcute!=null){
            return mEnhanceExcute.onKeyProcessBack();
        }
        return false;
    }

    /**
     * Only recorded here; executeEnhance passes it to the controller when an enhancement starts.
     */
    public void setEnhanceBitmapSize(int width,int height){
        isEnhanceSizeSetting=true;
        mEnhanceSettingWidth=width;
        mEnhanceSettingHeight=height;
    }
    public void setImageBitmap(Activity activity,Bitmap srcBmp){

        try {
            srcBmpFromUser=srcBmp;

            if(srcBitmapIsValide()){
                // Both a material and its ai_type are required; otherwise the bitmap is stored and
                // nothing runs. A new EnhanceExecute replaces any earlier one, so back presses go
                // to the latest controller.
                if (proceedingMaterial != null && proceedingMaterial.getAi_type() != null) {
                    mEnhanceExcute = new EnhanceExecute(activity, proceedingMaterial);
                    mEnhanceExcute.executeEnhance(srcBmpFromUser);
                }
            }
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private boolean srcBitmapIsValide() {
        return srcBmpFromUser != null && !srcBmpFromUser.isRecycled();
    }



    /**
     * Controller variant that detaches this host view on back click and sends analytics events
     * after the super implementations.
     */
    class DetachingProcessController extends AIProcessFirstViewController {
        public DetachingProcessController(Context context, AIEffectBeanMaterial aiEffectBeanMaterial) {
            super(context, aiEffectBeanMaterial);
        }

        @Override
        public void onAIPicShowBackClick() {
            // Takes the whole host view out of its parent; if it is not attached, nothing happens.
            if(MainProcessBeforeAdView.this.getParent()!=null){
                ((ViewGroup)MainProcessBeforeAdView.this.getParent()).removeView(MainProcessBeforeAdView.this);
            }

        }

        @Override
        public void onAIBmpProcessFail(AIImageError error) {
            super.onAIBmpProcessFail(error);

        }
        @Override
        public void onAIResultSaveClick() {
            super.onAIResultSaveClick();
            // Each of the three events uses square_tools and tools_enhance and differs only in the
            // last value: request, success_show or success_confirm.
            FlurryEventUtils.sendFlurryEvent("square_tools","tools_enhance","success_confirm");
        }


        @Override
        public void onBtnVerifyClick() {
            super.onBtnVerifyClick();
            FlurryEventUtils.sendFlurryEvent("square_tools","tools_enhance","request");
        }


        @Override
        public void showAISuccessPage() {
            super.showAISuccessPage();
            FlurryEventUtils.sendFlurryEvent("square_tools","tools_enhance","success_show");
        }

    }
    /**
     * Runs one enhancement: builds and configures the controller, starts it, and relays back
     * presses and onStop to it.
     */
    class EnhanceExecute{
        private final Activity mInnerActivity;
        private String mAITite;
        private AIProcessFirstViewController mInnerAIViewController;
        private AIEffectBeanMaterial proceedMaterial;
        private boolean mIsEnhanaceApply=false;

        public EnhanceExecute(Activity activity,AIEffectBeanMaterial aiEffectBeanMaterial) {
            mInnerActivity=activity;
            proceedMaterial=aiEffectBeanMaterial;

        }
        /**
         * Copies the host's current settings and ad managers into a new controller, so setter
         * calls made afterwards do not reach it.
         */
        private DetachingProcessController createProcessController(){

            DetachingProcessController mInnerAIViewController=new DetachingProcessController(mInnerActivity,proceedMaterial);
            if(mSuccessApplyText!=null) mInnerAIViewController.setSuccessApplyText(mSuccessApplyText);
            mInnerAIViewController.setIsProcessingBackToAIList(isProcessingBackToAIList);
            mInnerAIViewController.setUpNativeManager(getNativeManger());
            mInnerAIViewController.setUpReWardAdManager(getReWardAdManager());
            mInnerAIViewController.setupEnhanceView(mInnerActivity);
            mInnerAIViewController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {
                @Override
                public void onSaveButtonClick() {
                }

                @Override
                public void onEnhanceProcessCanced() {
                    disposeEnhance();

                }



                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onBackToAIList() {
                    onClose();
                }
                // Keeps the applied bitmap on the host and passes it to topToShare before setting
                // the flag that isEnhanaceApply reports.
                @Override
                public void onEnhanceApplySuccess(Bitmap usedBitmap) {
                    enhanceScaledResultBmp=usedBitmap;
                    topToShare(usedBitmap);
                    mIsEnhanaceApply=true;
                }

                @Override
                public void onAiRetryPageShow() {

                }
                @Override
                public void onAiSuccPageShow() {

                }
            });
            return mInnerAIViewController;
        }

        public void executeEnhance(Bitmap srcBmp){

            // The field is set before the controller starts, so onKeyProcessBack can reach it
            // during processing.
            AIProcessFirstViewController mInnerAIViewController=createProcessController();
            this.mInnerAIViewController=mInnerAIViewController;
            mInnerAIViewController.setEnhanceSrcBmp(srcBmp);
            if(isEnhanceSizeSetting){
                mInnerAIViewController.setEnhanceBitmapSize(mEnhanceSettingWidth,mEnhanceSettingHeight);
            }
            // Order matters: the ad page is shown first and onBtnVerifyClick then starts
            // processing, which also sends the request event in DetachingProcessController.
            mInnerAIViewController.showWatchAdPage();//处理前广告页
            mInnerAIViewController.onBtnVerifyClick();//发起对结果的执行。
        }

        public boolean onKeyProcessBack(){
            if(mInnerAIViewController!=null){
                return mInnerAIViewController.onBackKeyPress();
            }
            return false;
        }
        public void disposeEnhance(){
        }

        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }
        /**
         * Needs executeEnhance to have run, since the controller field is set only there.
         */
        public void onStop() {
            mInnerAIViewController.onStop();
        }
    }

    public void setIsProcessingBackToAIList(boolean isProcessingBackToAIList) {
        this.isProcessingBackToAIList = isProcessingBackToAIList;
    }
    public void setIsShowDoyouLike(boolean isShowDoyouLike) {
        this.isShowDoyouLike = isShowDoyouLike;
    }
    public void setSuccessApplyText(String mSuccessApplyText) {
        this.mSuccessApplyText = mSuccessApplyText;
    }
}
