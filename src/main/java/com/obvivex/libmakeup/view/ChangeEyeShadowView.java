/*
 * Wires the eyeshadow style strip and vertical intensity bar to MakeupStatus.EyeShadowStatus and
 * to an AccessoryHandler. initView calls initBySkinLevel, restores progress and style, and
 * attaches listeners. After that, each style tap or bar drag writes the static status first and
 * then reaches the handler, so a panel built later restores the latest choice. Row 0 stands for
 * none and is stored as -1; here apply receives only the style and enable flag.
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

import app.makeup.list.StyleListAdapter;

import makeup.EyeshadowStyleSource;

import handler.AccessoryHandler;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Panel for picking an eyeshadow style and its intensity. Unlike the lash and liner panels it has
 * no color list and uses onStyleItemSelected. Its state lives in MakeupStatus.EyeShadowStatus.
 */
public class ChangeEyeShadowView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {
    private VerticalSeekBar seekBar;
    private StyleListAdapter styleAdapter;
    private AccessoryHandler callback;

    /**
     * setChangeListener must run before user input, because no null check guards callback.
     */
    public ChangeEyeShadowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Must run before the EyeShadowStatus fields are read below, so the restored progress and
        // style are the values it leaves.
        MakeupStatus.EyeShadowStatus.initBySkinLevel();
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyeshadow, this, true);
        seekBar = findViewById(R.id.seekbar_adjust_eyeshadow_ratio);
        final TextView txt_seekbarProgress = findViewById(R.id.txt_seekbar_progress);
        // Restoring progress before the listener is attached sends nothing to the handler and
        // leaves the label hidden.
        seekBar.setProgress(MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A hidden bar means no eyeshadow is selected, so progress changes are then
                // ignored rather than saved or sent.
                if (ChangeEyeShadowView.this.seekBar.getVisibility() == View.VISIBLE) {
                    if (txt_seekbarProgress.getVisibility() != View.VISIBLE) {
                        txt_seekbarProgress.setVisibility(View.VISIBLE);
                    }
                    txt_seekbarProgress.setText(String.valueOf(progress));
                    MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress = progress;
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
                // The number label stays visible only while the user drags; it hides when tracking
                // ends.
                txt_seekbarProgress.setVisibility(GONE);
            }
        });

        EyeshadowStyleSource source = new EyeshadowStyleSource(getContext());
        RecyclerView list = findViewById(R.id.hlv_eyeshadow_style_bar);
        // The cast relies on the default SimpleItemAnimator; turning off change animations stops
        // re-bound rows from cross-fading when the selection moves.
        SimpleItemAnimator animator = (SimpleItemAnimator) list.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new StyleListAdapter(getContext(), R.layout.item_download_circle_thumb_list,
                source, source);
        list.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);

        // -1 restores as row 0 with the bar hidden; any other value is the row to select and
        // scroll to, e.g. 4 selects row 4.
        if (MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos == -1) {
            seekBar.setVisibility(INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            list.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos);
            list.smoothScrollToPosition(MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos);
        }
    }

    // StyleListAdapter.OnStyleItemListener  ===============
    @Override
    public void onStyleItemSelected(int pos, String style) {
        styleAdapter.setSelectedPosition(pos);
        // Row 0 becomes -1 both in status and in the call to apply, and the bar is hidden so later
        // drags are ignored.
        if (pos == 0) {//none
            MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos = -1;
            seekBar.setVisibility(View.INVISIBLE);
            callback.apply(true, -1);
        } else {
            // A real style stores its row as is, brings the bar back if needed, and passes the row
            // to apply.
            MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos = pos;
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            callback.apply(true, pos);
        }
        // Logs the stored position after the update: row 0 gives eyeshadow(-1) and row 6 gives
        // eyeshadow(6).
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Eyeshadow_Click", "eyeshadow(" + MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos + ")");
        Analytics.logEvent("A_MakeupMain_Eyeshadow_Click", map);
    }
    //====================================================

    public void setChangeListener(AccessoryHandler callback) {
        this.callback = callback;
    }

    /**
     * Relay target for the adapter's item-state reports; it must be set before any report, as
     * onItemStateChanged calls it directly.
     */
    public StyleListAdapter.OnItemStateListener downloadListener;

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void onItemStateChanged(int pos, int state) {
        downloadListener.onItemStateChanged(pos, state);
    }

}
