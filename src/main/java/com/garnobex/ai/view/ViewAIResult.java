/*
 * Shows the result screen of an AI effect, inflated from a layout, with a press-and-hold compare
 * button, a save button, an abandon button and an in-layout back-confirmation panel. Button events
 * go to an AIViewClickListener set through setViewClickCallBack; each call checks for null, so the
 * listener is optional. Back handling has two stages: backStep first closes the confirm panel, or
 * else opens it while the view is shown. Analytics events tagged with the material's group name
 * and name are sent on show, back and cancel.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ViewAIResult extends ConstraintLayout {

    /**
     * Optional receiver for compare, save and back-confirm events; while null, those events are
     * dropped.
     */
    private AIViewClickListener aiViewClickListener;
    private Context mContext;
    TextView pageTitle, zhanwei;
    ImageView enhanceSrcOrResultImage;
    ImageView btnCompare;

    View resultBackDialog;

    /**
     * Material whose group name and name tag the analytics events and fill the watch-ad tip; it is
     * dereferenced without null checks.
     */
    AIEffectBeanMaterial proceedMaterial;

    public ViewAIResult(Context context, AIEffectBeanMaterial proceedMaterial) {
        super(context);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(Context context, AttributeSet attrs, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(Context context, AttributeSet attrs, int defStyleAttr, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    /**
     * Returns true when the back press was handled here, so false tells the caller to handle it
     * itself. Example: view visible and panel hidden, the first call shows the panel and returns
     * true, and a second call hides it and returns true; after hide() both checks fail and it
     * returns false.
     */
    public boolean backStep() {
        if (isBackDialogShow()) {
            resultBackDialog.setVisibility(View.GONE);
            return true;
        } else if (isShow()) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(),
                    "ai_success_back");
            resultBackDialog.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view, which the
        // findViewById calls below depend on.
        inflater.inflate(R.layout.view_enhance_successful, this, true);

        // 放弃按钮：弹出返回确认框
        findViewById(R.id.btn_enhance_abandon)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(),
                                "ai_success_back");
                        resultBackDialog.setVisibility(View.VISIBLE);
                    }
                });

        pageTitle = findViewById(R.id.title_enhance_abandon);
        enhanceSrcOrResultImage = findViewById(R.id.enhance_src_or_result_bitmap);//图片
        btnCompare = findViewById(R.id.btn_compare);
        btnCompare.setSelected(false);
        btnCompare.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and release drive the comparison; all other actions, including moves, are
                // ignored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnCompare.setSelected(true);
                        if (aiViewClickListener != null) {
                            aiViewClickListener.onAIResultContactTouchDown();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        btnCompare.setSelected(false);
                        if (aiViewClickListener != null) {
                            aiViewClickListener.onAIResultContactTouchUp();
                        }
                        break;
                }
                // Consuming every event keeps the gesture routed here, so ACTION_UP arrives after
                // ACTION_DOWN.
                return true;
            }
        });

        findViewById(R.id.btn_enhance_apply)
                .setOnClickListener(
                        // 保存图片点击
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (aiViewClickListener != null) {
                                    aiViewClickListener.onAIResultSaveClick();
                                }
                            }
                        });

        // The panel starts hidden, and resultBackDialog is assigned here, which every constructor
        // runs before backStep or isBackDialogShow can use it.
        findViewById(R.id.dialog_enhance_cancel).setVisibility(View.GONE);
        resultBackDialog = findViewById(R.id.dialog_enhance_cancel);
        findViewById(R.id.btn_enhance_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(),
                        "ai_success_back_popup_cancel");
                resultBackDialog.setVisibility(View.GONE);
            }
        });


        findViewById(R.id.btn_enhance_dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the listener is notified, so the listener sees it
                // already closed.
                resultBackDialog.setVisibility(View.GONE);
                if (aiViewClickListener != null) {
                    aiViewClickListener.onAIResultBackConfirm();
                }
            }
        });

        zhanwei = findViewById(R.id.zhanwei);
    }

    public void setApplyText(String applyText) {
        // The button is looked up on each call rather than kept in a field.
        Button applyButtonTv = findViewById(R.id.btn_enhance_apply);
        applyButtonTv.setText(applyText);
    }

    public void setPageTitle(String text) {
        if (pageTitle != null) {
            pageTitle.setText(text);
        }
    }

    public void setResultBitmap(Bitmap bitmap) {
        if (enhanceSrcOrResultImage != null) {
            enhanceSrcOrResultImage.setImageBitmap(bitmap);
        }
    }

    public void setViewClickCallBack(AIViewClickListener callBack) {
        this.aiViewClickListener = callBack;
    }

    /**
     * The show event is tagged with detailBean, not proceedMaterial; the Firebase event is logged
     * only when a context was given.
     */
    public void show(AIEffectBeanMaterial detailBean) {
        setVisibility(View.VISIBLE);
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + detailBean.getGroup_name(), detailBean.getName(),
                "ai_success_show");

        if (this.mContext != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
            //自定义事件
            mFirebaseAnalytics.logEvent("ai_effectsave_show", null);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Formats the string resource with the material name into zhanwei; any exception is caught and
     * printed, so the tip just stays unchanged.
     */
    public void showWatchAdTip() {
        try {
            String tip = mContext.getResources().getString(R.string.save_watch_ad_tip);

            zhanwei.setText(String.format(tip, proceedMaterial.getName()));
            zhanwei.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideWatchAdTip() {
        // INVISIBLE keeps the tip's layout space, so the views around it don't shift.
        findViewById(R.id.zhanwei).setVisibility(View.INVISIBLE);

    }

    public boolean isBackDialogShow() {
        return resultBackDialog.getVisibility() == View.VISIBLE;
    }

    public boolean isShow() {
        // Checks only this view's own visibility flag, not whether its parents are shown.
        return getVisibility() == View.VISIBLE;
    }
}
