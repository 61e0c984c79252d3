/*
 * Confirmation overlay that asks whether to stop processing the current material. initView
 * inflates the layout, sets the title from the material name and wires two buttons. Cancel logs an
 * event and only hides the overlay. Confirm hides it and then calls onAIProcessStopConfirm on the
 * listener given through setViewClickCallBack. show makes the overlay visible and logs that the
 * popup appeared.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;

public class ViewAIProcessingStopDialog extends ConstraintLayout {
    private Context mContext;
    /**
     * Must be non-null: the title, show and the cancel event all read its name or group.
     */
    private AIEffectBeanMaterial proceedMaterial;
    private AIViewClickListener aiViewClickListener;

    public ViewAIProcessingStopDialog(Context context, AIEffectBeanMaterial material) {
        super(context);
        mContext = context;
        proceedMaterial = material;
        initView();
    }

    public ViewAIProcessingStopDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewAIProcessingStopDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public boolean isShow() {
        return ViewAIProcessingStopDialog.this.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        ViewAIProcessingStopDialog.this.setVisibility(View.GONE);
    }

    public void show() {
        ViewAIProcessingStopDialog.this.setVisibility(View.VISIBLE);
        FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_popup_show");
    }

    public void setViewClickCallBack(AIViewClickListener click) {
        aiViewClickListener = click;
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_enhance_processing_cancel, this, true);
        findViewById(R.id.btn_enhance_processing_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_cancel");
                // Cancel dismisses only; the listener is not told, so processing goes on.
                hide();
            }
        });
        findViewById(R.id.btn_enhance_processing_cancel_dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is hidden before the listener runs, so it is already gone when the
                // stop is handled; with no listener, confirm just closes it.
                hide();
                if (null != aiViewClickListener) {
                    aiViewClickListener.onAIProcessStopConfirm();
                }
            }
        });
        TextView cancel_title = findViewById(R.id.cancel_title);
        // The title is set once here, so a material's name is fixed for the life of this view.
        cancel_title.setText("Are you sure to stop " + proceedMaterial.getName() + " ?");
    }
}
