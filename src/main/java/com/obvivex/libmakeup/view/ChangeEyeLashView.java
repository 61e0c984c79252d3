/*
 * Builds the eyelash panel from three controls: a horizontal style strip, a horizontal color strip
 * and a vertical intensity bar. All three are restored from and written back to the static fields
 * of MakeupStatus.EyeLashStatus. After initView restores the saved choices, user input reaches
 * onStyleItemSelected, onColorClick or the seek bar listener. Each of these first updates the
 * static status and then forwards the change to the AccessoryHandler given to setChangeListener.
 * Style row 0 means no lashes: it is stored as -1, hides the bar and color strip, and maps back to
 * row 0 the next time the panel is built.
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

import makeup.EyelashThumbSource;
import makeup.TwentyColorPalette;

import handler.AccessoryHandler;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import anim.ViewAnimator;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ChangeEyeLashView extends FrameLayout implements ColorListAdapter.ColorClickListener,
        StyleListAdapter.OnStyleItemListener {
    /**
     * Intensity bar, visible only while a real lash style is selected; its listener ignores
     * progress changes while it is hidden.
     */
    private VerticalSeekBar seekBar;
    private StyleListAdapter styleAdapter;
    private ColorListAdapter colorAdapter;
    /**
     * Kept as a field so style selection can animate the color strip in or out, together with
     * touchMaskView.
     */
    private RecyclerView colorList;
    private View touchMaskView;
    // 用于回调处理动作
    private AccessoryHandler callback;

    /**
     * setChangeListener must be called before any user input, because the listeners call
     * callback without a null check.
     */
    public ChangeEyeLashView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Runs before any EyeLashStatus field is read below, so the progress, style and color
        // restored here are the values left after it.
        MakeupStatus.EyeLashStatus.initBySkinLevel();
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyelash, this, true);
        seekBar = findViewById(R.id.seekbar_adjust_eyelash_ratio);
        final TextView txt_seekbarProgress = findViewById(R.id.txt_seekbar_progress);
        // The saved progress is set before the change listener is attached, so restoring it
        // touches no label, status or callback.
        seekBar.setProgress(MakeupStatus.EyeLashStatus.sCurEyelashProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While no style is selected the bar is INVISIBLE, so a progress change then
                // leaves the status and the callback untouched.
                if (ChangeEyeLashView.this.seekBar.getVisibility() == View.VISIBLE) {
                    if (txt_seekbarProgress.getVisibility() != View.VISIBLE) {
                        txt_seekbarProgress.setVisibility(View.VISIBLE);
                    }
                    txt_seekbarProgress.setText(String.valueOf(progress));
                    MakeupStatus.EyeLashStatus.sCurEyelashProgress = progress;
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
                // The number label appears on the first progress change of a drag and hides again
                // when tracking stops.
                txt_seekbarProgress.setVisibility(GONE);
            }
        });

        EyelashThumbSource source = new EyelashThumbSource(getContext());
        RecyclerView list = findViewById(R.id.hlv_eyelash_style_bar);
        // The cast holds while the list keeps RecyclerView's default animator, which is a
        // SimpleItemAnimator. Turning off change animations makes rows re-bound for a new
        // selection redraw in place instead of cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) list.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // One source object fills both source parameters; this view is the style listener and also
        // receives item-state reports through onItemStateChanged.
        styleAdapter = new StyleListAdapter(getContext(), R.layout.item_download_circle_thumb_list,
                source, source);
        list.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);

        touchMaskView = findViewById(R.id.touch_mask_view);
        //初始化色板
        TwentyColorPalette palette = new TwentyColorPalette();

        colorList = findViewById(R.id.list_eyelash_color);
        animator = (SimpleItemAnimator) colorList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorListAdapter(getContext(), palette);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setSelectedPosition(MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos);
        colorAdapter.setOnColorClickListener(this);
        colorList.smoothScrollToPosition(MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos);

        // -1 is the stored form of row 0 (none), so the color strip and bar start hidden without
        // animation and row 0 is highlighted. Any other value is the row itself: a stored 3
        // selects and scrolls to row 3.
        if (MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos == -1) {
            colorList.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            list.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos);
            list.smoothScrollToPosition(MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos);
        }
    }


    // ColorListAdapter.ColorClickListener===============
    @Override
    public void onColorClick(int pos) {
        // A color pick leaves the stored style alone and makes the bar visible so intensity can be
        // tuned; -2 fills the style slot of apply, just as it fills the color slot when only the
        // style changes.
        MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos = pos;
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

        // Row 0 is stored as -1 and sent to apply as style -1. The color strip is hidden only if
        // it is visible, so the hide animation is not replayed.
        if (pos == 0) {//none
            MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos = -1;
            seekBar.setVisibility(View.INVISIBLE);
            callback.apply(true, -1, -2);
            if (colorList.getVisibility() == View.VISIBLE) {
                ViewAnimator.hide(colorList, touchMaskView);
            }
        } else {
            MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos = pos;
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            // Showing only a hidden strip keeps a switch between two lash styles from restarting
            // the show animation.
            if (colorList.getVisibility() != View.VISIBLE) {
                ViewAnimator.show(colorList, touchMaskView);
            }
            callback.apply(true, pos, -2);
        }
        // The value reads the status after the update, so row 0 logs eyelashes(-1) and row 4 logs
        // eyelashes(4); the event name doubles as the map key.
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Eyelashes_Click", "eyelashes(" + MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos + ")");
        Analytics.logEvent("A_MakeupMain_Eyelashes_Click", map);
    }

    public void setChangeListener(AccessoryHandler callback) {
        this.callback = callback;
    }

    /**
     * Target of the adapter's item-state reports; it must be set before the adapter reports any
     * state, since onItemStateChanged calls it directly.
     */
    private StyleListAdapter.OnItemStateListener downloadListener;

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        downloadListener = listener;
    }

    @Override
    public void onItemStateChanged(int pos, int state) {
        downloadListener.onItemStateChanged(pos, state);
    }

}
