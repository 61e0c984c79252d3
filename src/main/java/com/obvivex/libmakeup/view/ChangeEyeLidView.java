/*
 * Builds the double eyelid panel from a horizontal style strip and a vertical intensity bar, both
 * backed by the static fields of MakeupStatus.EyeLidStatus. initView restores the saved progress
 * and style. After that, style taps in onStyleItemSelected and drags on the bar write that status
 * and then forward the change to the AccessoryHandler set by setChangeListener. Style row 0 means
 * none, is stored as -1 and hides the bar. Item-state reports from the adapter pass unchanged to
 * downloadListener.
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

import makeup.EyelidThumbSource;

import handler.AccessoryHandler;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ChangeEyeLidView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {
    private VerticalSeekBar seekBar;
    private StyleListAdapter styleAdapter;
    private AccessoryHandler callback;

    /**
     * setChangeListener must be called before user input, because the listeners use callback
     * without a null check.
     */
    public ChangeEyeLidView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyelid, this, true);
        seekBar = findViewById(R.id.seekbar_adjust_eyelid_ratio);
        final TextView txt_seekbarProgress = findViewById(R.id.txt_seekbar_progress);
        // Setting progress before attaching the listener keeps the restore from updating the label
        // or calling the handler.
        seekBar.setProgress(MakeupStatus.EyeLidStatus.sCurEyelidProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A hidden bar means no eyelid style is chosen, so progress changes then neither
                // update status nor reach the handler.
                if (ChangeEyeLidView.this.seekBar.getVisibility() == View.VISIBLE) {
                    if (txt_seekbarProgress.getVisibility() != View.VISIBLE) {
                        txt_seekbarProgress.setVisibility(View.VISIBLE);
                    }
                    txt_seekbarProgress.setText(String.valueOf(progress));
                    MakeupStatus.EyeLidStatus.sCurEyelidProgress = progress;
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
                // Ending a drag hides the number label that onProgressChanged made visible.
                txt_seekbarProgress.setVisibility(GONE);
            }
        });

        EyelidThumbSource source = new EyelidThumbSource(getContext());
        RecyclerView list = findViewById(R.id.hlv_eyelid_style_bar);
        // Relies on the list's default animator being a SimpleItemAnimator; with change animations
        // off, re-bound rows switch selection without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) list.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new StyleListAdapter(getContext(), R.layout.item_download_circle_thumb_list,
                source, source);
        list.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);

        // A stored -1 (none) maps back to row 0 with the bar hidden; otherwise the stored value is
        // the row, e.g. 2 selects and scrolls to row 2.
        if (MakeupStatus.EyeLidStatus.sCurSelectEyelidPos == -1) {
            seekBar.setVisibility(INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            list.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(MakeupStatus.EyeLidStatus.sCurSelectEyelidPos);
            list.smoothScrollToPosition(MakeupStatus.EyeLidStatus.sCurSelectEyelidPos);
        }
    }

    // StyleListAdapter.OnStyleItemListener  ===============
    @Override
    public void onStyleItemSelected(int pos, String style) {
        styleAdapter.setSelectedPosition(pos);

        // Row 0 is stored as -1 and sent as style -1, with -2 in the color slot, the same value
        // the other panels pass when only the style changes.
        if (pos == 0) {//none
            MakeupStatus.EyeLidStatus.sCurSelectEyelidPos = -1;
            seekBar.setVisibility(View.INVISIBLE);
            callback.apply(true, -1, -2);
        } else {
            MakeupStatus.EyeLidStatus.sCurSelectEyelidPos = pos;
            // Any real style brings the bar back so intensity can be set; the check skips
            // redundant visibility changes.
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            callback.apply(true, pos, -2);
        }
        // Logs the stored position after the update: row 0 gives DoubleEyelid(-1) and row 2 gives
        // DoubleEyelid(2).
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_DoubleEyelid_Click", "DoubleEyelid(" + MakeupStatus.EyeLidStatus.sCurSelectEyelidPos + ")");
        Analytics.logEvent("A_MakeupMain_DoubleEyelid_Click", map);
    }
    //====================================================
    public void setChangeListener(AccessoryHandler callback) {
        this.callback = callback;
    }

    /**
     * Called directly by onItemStateChanged, so it must be set before the adapter reports an item
     * state.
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
