/*
 * Builds the eyeliner panel from a horizontal style strip, a horizontal color strip fed by
 * ColorPalette2, and a vertical intensity bar. All three are restored from and saved to the static
 * fields of MakeupStatus.EyeLineStatus. After initView restores them, style taps, color taps and
 * bar drags each write that status first and then call the AccessoryHandler, so a panel rebuilt
 * later shows the latest choice. Row 0 of the style strip means none: it is stored as -1 and hides
 * the bar and color strip. Adapter item-state reports go straight to downloadListener.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.makeup.list.ColorListAdapter;
import app.makeup.list.StyleListAdapter;

import makeup.ColorPalette2;
import makeup.EyelineStyleSource;

import handler.AccessoryHandler;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import anim.ViewAnimator;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ChangeEyeLineView extends FrameLayout implements ColorListAdapter.ColorClickListener, StyleListAdapter.OnStyleItemListener {
    private VerticalSeekBar seekBar;
    private StyleListAdapter styleAdapter;
    private ColorListAdapter colorAdapter;
    /**
     * Color strip and its touch mask are fields so onStyleItemSelected can animate them in and out
     * together.
     */
    private RecyclerView colorList;
    private View touchMaskView;
    private AccessoryHandler callback;

    /**
     * setChangeListener is required before interaction, because the listeners call callback
     * directly.
     */
    public ChangeEyeLineView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Runs before the EyeLineStatus fields are read below, so the progress and selections
        // restored afterwards are the ones it leaves.
        MakeupStatus.EyeLineStatus.initBySkinLevel();
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyeline, this, true);
        seekBar = findViewById(R.id.seekbar_adjust_eyeline_ratio);
        final TextView txt_seekbarProgress = findViewById(R.id.txt_seekbar_progress);
        // Progress is restored while no listener is attached, so the restore does not show the
        // label or call the handler.
        seekBar.setProgress(MakeupStatus.EyeLineStatus.sCurEyelineProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar is hidden while no liner style is selected; only a visible bar writes
                // progress to status and the handler.
                if (ChangeEyeLineView.this.seekBar.getVisibility() == View.VISIBLE) {
                    if (txt_seekbarProgress.getVisibility() != View.VISIBLE) {
                        txt_seekbarProgress.setVisibility(View.VISIBLE);
                    }
                    txt_seekbarProgress.setText(String.valueOf(progress));
                    MakeupStatus.EyeLineStatus.sCurEyelineProgress = progress;
                    callback.setProgress(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                // Hides the number label when a drag ends; the next progress change shows it
                // again.
                txt_seekbarProgress.setVisibility(GONE);
            }
        });

        EyelineStyleSource source = new EyelineStyleSource(getContext());
        RecyclerView list = findViewById(R.id.hlv_eyeline_style_bar);
        // Casting to SimpleItemAnimator works with RecyclerView's default animator; disabling
        // change animations lets selection changes redraw rows in place.
        SimpleItemAnimator animator = (SimpleItemAnimator) list.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new StyleListAdapter(getContext(), R.layout.item_download_circle_thumb_list,
                source, source);
        list.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);
        //初始化色板
        ColorPalette2 palette = new ColorPalette2();
        touchMaskView = findViewById(R.id.touch_mask_view);
        colorList = findViewById(R.id.list_eyeline_color);
        animator = (SimpleItemAnimator) colorList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorListAdapter(getContext(), palette);
        // The saved color row is selected and scrolled to even while the strip starts hidden, so
        // it is already in place when a style reveals it.
        colorAdapter.setSelectedPosition(MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos);
        colorList.setAdapter(colorAdapter);
        colorList.smoothScrollToPosition(MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos);
        colorAdapter.setOnColorClickListener(this);
        // -1 means row 0 (none): the strip and bar start hidden without animation. Otherwise the
        // stored value is the row, e.g. 5 selects and scrolls to row 5.
        if (MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos == -1) {
            colorList.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            list.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos);
            list.smoothScrollToPosition(MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos);
        }
    }

    // ColorListAdapter.ColorClickListener===============
    @Override
    public void onColorClick(int pos) {
        // Only the color changes here, so -2 fills the style slot of apply; the bar is revealed so
        // intensity can be adjusted.
        MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos = pos;
        colorAdapter.setSelectedPosition(pos);
        if (seekBar.getVisibility() != View.VISIBLE) {
            seekBar.setVisibility(View.VISIBLE);
        }
        callback.apply(true, -2, pos);
    }
    //====================================================


    // StyleListAdapter.OnStyleItemListener  ===============
    @Override
    public void onStyleItemSelected(int pos, String style) {
        styleAdapter.setSelectedPosition(pos);

        // Choosing none stores -1, hides the bar and sends style -1 with -2 for color; the color
        // strip is animated out only if it is showing.
        if (pos == 0) {//none
            MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos = -1;
            seekBar.setVisibility(View.INVISIBLE);
            callback.apply(true, -1, -2);
            if (colorList.getVisibility() == View.VISIBLE) {
                ViewAnimator.hide(colorList, touchMaskView);
            }
        } else {
            MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos = pos;
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            // Checking visibility first keeps a switch between two liner styles from replaying the
            // show animation.
            if (colorList.getVisibility() != View.VISIBLE) {
                ViewAnimator.show(colorList, touchMaskView);
            }
            callback.apply(true, pos, -2);
        }
        // Uses the status after the update: row 0 logs eyeliner(-1), row 3 logs eyeliner(3); the
        // same string is the event name and map key.
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Eyeliner_Click", "eyeliner(" + MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos + ")");
        Analytics.logEvent("A_MakeupMain_Eyeliner_Click", map);
    }
    //====================================================

    public void setChangeListener(AccessoryHandler callback) {
        this.callback = callback;
    }

    /**
     * Receives every item-state report relayed by onItemStateChanged; it must be assigned before
     * the adapter reports any state.
     */
    public StyleListAdapter.OnItemStateListener downloadListener;

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        downloadListener = listener;
    }

    @Override
    public void onItemStateChanged(int pos, int state) {
        downloadListener.onItemStateChanged(pos, state);
    }

}
