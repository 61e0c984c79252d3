/*
 * Screen showing the user's chosen picture with an apply button, a back button, a short-lived
 * error banner, a watch-ad hint, a free icon and a reselect-photo tip. initView inflates the
 * layout, looks up these views, wires the click handlers and hides the optional parts. Button
 * clicks are forwarded to the AIViewClickListener set through setViewClickCallBack, and each of
 * them also logs an analytics event. Event names and the hint text are built from the material
 * passed to the constructor.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.utis.NetWorkUtil;
import com.garnobex.ai.utis.NoDoubleClickListener;

public class ViewAIPicShow extends ConstraintLayout {
    private Context mContext;
    private AIViewClickListener aiViewClickListener;
    TextView tWatchAd;
    View dialog_tips_error, photpselector_tips;
    TextView picshow_txt_error;
    private Button mBtnVerifyApply;
    private ImageView enhanceSrcImage;
    private Bitmap mSrcBitmap;
    private TextView empty_title;
    /**
     * Must not be null: show, the apply button, back handling and the watch-ad hint all read its
     * group and name.
     */
    AIEffectBeanMaterial proceedMaterial;

    public ViewAIPicShow(Context context, AIEffectBeanMaterial material) {
        super(context);
        mContext = context;
        proceedMaterial = material;
        initView();
    }

    public ViewAIPicShow(Context context, AttributeSet attrs, AIEffectBeanMaterial material) {
        super(context, attrs);
        mContext = context;
        proceedMaterial = material;
        initView();
    }

    public ViewAIPicShow(Context context, AttributeSet attrs, int defStyleAttr, AIEffectBeanMaterial material) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        proceedMaterial = material;
        initView();
    }

    public boolean isShow() {
        return ViewAIPicShow.this.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space, while the other overlays here use GONE.
        ViewAIPicShow.this.setVisibility(INVISIBLE);
    }

    public void show() {
        ViewAIPicShow.this.setVisibility(View.VISIBLE);
        // Each show logs the button and a page-show event again.
        pointBtnVerifyApply();
    }

    /**
     * Also called from backKey after the photo tip closes, so closing that tip counts as a new
     * page show.
     */
    public void pointBtnVerifyApply() {
        FlurryEventUtils.sendFlurryButtonContentEvent(mBtnVerifyApply);
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "show");
    }

    public void setPageTitle(String pageTitle) {
        // Setters like this do nothing when findViewById found no such view in the layout.
        if (null != empty_title) {
            empty_title.setText(pageTitle);
        }
    }

    public void setAIBitmapSrc(Bitmap bitmap) {
        mSrcBitmap = bitmap;
        if (null != enhanceSrcImage) {
            enhanceSrcImage.setImageBitmap(bitmap);
        }
    }

    public void setBtnTxt(String txt) {
        if (null != mBtnVerifyApply) {
            mBtnVerifyApply.setText(txt);
        }
    }

    public void setViewClickCallBack(AIViewClickListener click) {
        aiViewClickListener = click;
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ai_pic_show, this, true);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aiViewClickListener != null) {
                    aiViewClickListener.onAIPicShowBackClick();
                }
            }
        });

        empty_title = (TextView) findViewById(R.id.empty_title);
        enhanceSrcImage = (ImageView) findViewById(R.id.enhance_user_srcbitmap);
        mBtnVerifyApply = findViewById(R.id.btn_enhance_watch_ad);

        mBtnVerifyApply.setOnClickListener(new NoDoubleClickListener(AIViewConfig.VIEW_CLICK_INTERNAL) {
            @Override
            protected void onNoDoubleClick(View v) {
                // When offline, the banner and two failure events replace the click: the listener
                // is not called.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    String errorTip = mContext.getResources().getString(R.string.no_network_tip);
                    showErrorTip(errorTip);
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_error", "show");
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_FAIL_NONETWORK");
                    return;
                }
                // The event suffix depends on the current button label set through setBtnTxt. Any
                // other label logs nothing here but still reaches the listener.
                if ("GO".equals(mBtnVerifyApply.getText())) {
                    FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "go_click");
                } else if ("Retry".equals(mBtnVerifyApply.getText())) {
                    FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "retry_click");
                }

                if (aiViewClickListener != null) {
                    aiViewClickListener.onBtnVerifyClick();
                }

            }
        });
        tWatchAd = (TextView) findViewById(R.id.text_watchad);
        // The hint stays hidden until showWatchAdTip is called.
        tWatchAd.setVisibility(INVISIBLE);

        dialog_tips_error = findViewById(R.id.picshow_tips_error);
        picshow_txt_error = findViewById(R.id.picshow_txt_error);
        dialog_tips_error.setVisibility(View.GONE);

        photpselector_tips = findViewById(R.id.photpselector_tips);
        photpselector_tips.setVisibility(View.GONE);

        Button button = findViewById(R.id.phtoseletor_gotit);
        // The reselect button's label is set here in code, on top of whatever the layout gives it.
        button.setText("Reselect");
        button.setOnClickListener(new NoDoubleClickListener(AIViewConfig.VIEW_CLICK_INTERNAL) {

            @Override
            protected void onNoDoubleClick(View v) {
                FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "got");

                if (aiViewClickListener != null) {
                    aiViewClickListener.onReselectPic();
                }
            }
        });

        findViewById(R.id.phtoseletor_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePhotoSelectorTip();
                FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "close");
            }
        });
        icon_free = findViewById(R.id.icon_free);
        setIconFreeHide();

    }

    private void showErrorTip(String strErrorTip) {

        picshow_txt_error.setText(strErrorTip);
        dialog_tips_error.setVisibility(View.VISIBLE);
        // The banner hides 3 seconds after this call, on the view's own message queue.
        ViewAIPicShow.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_tips_error.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void showWatchAdTip() {

        try {
            tWatchAd.setVisibility(VISIBLE);
            String txtwatchAd = mContext.getResources().getString(R.string.get_watch_ad_tip);
            // The material name fills the placeholder in the string resource. Any exception is
            // swallowed, so on failure the hint is visible but keeps its earlier text.
            tWatchAd.setText(String.format(txtwatchAd, proceedMaterial.getName()));
        } catch (Exception e) {
        }
    }

    public void hideWatchAdTip() {

        try {
            tWatchAd.setVisibility(INVISIBLE);
        } catch (Exception e) {
        }
    }

    View icon_free;

    public void setIconFreeHide() {
        // Called from initView, so the free icon starts hidden.
        icon_free.setVisibility(View.GONE);
    }

    public void setIconFreeShow() {
        icon_free.setVisibility(View.VISIBLE);
    }

    public void showPhotoSelectorTip() {
        photpselector_tips.setVisibility(View.VISIBLE);
    }

    public void hidePhotoSelectorTip() {
        photpselector_tips.setVisibility(View.GONE);
    }

    /**
     * Returns true when the back press was used to close the photo tip, and false so the caller
     * handles back itself.
     */
    public boolean backKey() {
        if (photpselector_tips.getVisibility() == View.VISIBLE) {
            hidePhotoSelectorTip();
            pointBtnVerifyApply();
            return true;
        } else {
            return false;
        }
    }
}
