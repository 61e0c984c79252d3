/*
 * Lets the user pick a face contour style from a horizontal list and tune its strength with a
 * vertical seek bar. The chosen position and strength live in static fields of
 * MakeupStatus.StereoFaceStatus, so a newly built view restores the last choice. Picks and bar
 * changes go to the AccessoryHandler set by setChangeListener, and each pick is logged to
 * Analytics. Item download state from the adapter is forwarded to the listener set by
 * setOnClickDownloadADProgressListener. Each listener must be set before its callback can run,
 * since neither is checked for null.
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

import makeup.ContourThumbnailSource;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

import handler.AccessoryHandler;

public class StereoFaceView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {

    private StyleListAdapter stereoAdapter;
    private AccessoryHandler stereoController;
    private VerticalSeekBar stereoSeekBar;

    public StyleListAdapter.OnItemStateListener adProgressListener;


    /**
     * Builds the whole view at construction; the handler is attached later through
     * setChangeListener.
     */
    public StereoFaceView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_stereo_face, this, true);
        stereoSeekBar = findViewById(R.id.seekbar_adjust_stereo_face_ratio);
        // Restored before the listener is attached, so it fires no callback.
        stereoSeekBar.setProgress(MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        stereoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only a visible bar stores and sends its value; while the bar is hidden, the status
            // field and stereoController are left alone.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stereoSeekBar.getVisibility() == VISIBLE) {
                    if (progressText.getVisibility() != View.VISIBLE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress = progress;
                    stereoController.setProgress(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        stereoSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar v) {
            }

            // Hides the number when vertical tracking ends, because the standard stop callback is
            // empty.
            @Override
            public void onStopTracking(VerticalSeekBar v) {
                progressText.setVisibility(View.GONE);
            }
        });
        ContourThumbnailSource stereoSource = new ContourThumbnailSource(getContext());
        RecyclerView stereoList = findViewById(R.id.list_stereo_face);
        ((SimpleItemAnimator) stereoList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        stereoList.setLayoutManager(linearLayoutManager);
        // The same ContourThumbnailSource is handed to the adapter twice, serving as both of its
        // source arguments.
        stereoAdapter = new StyleListAdapter(getContext(), R.layout.item_download_rectangle_thumb_list, stereoSource, stereoSource);
        stereoList.setAdapter(stereoAdapter);
        stereoAdapter.setOnStyleItemListener(this);

        // -1 is the stored form of item 0, so it selects item 0 and hides the bar; any other value
        // is selected and scrolled to directly.
        if (MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos == -1) {
            stereoSeekBar.setVisibility(View.INVISIBLE);
            stereoAdapter.setSelectedPosition(0);
            stereoList.smoothScrollToPosition(0);
        } else {
            stereoAdapter.setSelectedPosition(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
            stereoList.smoothScrollToPosition(MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos);
        }

    }

    @Override
    public void onStyleItemSelected(int position, String id) {
        stereoAdapter.setSelectedPosition(position);
        // Item 0 is stored and sent as -1. Both branches pass -2 as the third argument to
        // stereoController.apply.
        if (position == 0) {
            MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos = -1;
            stereoSeekBar.setVisibility(View.INVISIBLE);
            stereoController.apply(true, -1,-2);
        } else {
            MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos = position;
            if (stereoSeekBar.getVisibility() != View.VISIBLE) {
                stereoSeekBar.setVisibility(View.VISIBLE);
            }
            stereoController.apply(true, position,-2);
        }

        // Built after the branch from the stored position, so item 0 logs "contour(-1)" and item 2
        // logs "contour(2)".
        Map<String, String> event = new HashMap<>();
        event.put("A_MakeupMain_Contour_Click","contour(" + MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos + ")");
        Analytics.logEvent("A_MakeupMain_Contour_Click", event);
    }

    /**
     * Relays each adapter item state change unchanged to adProgressListener.
     */
    @Override
    public void onItemStateChanged(int position, int state) {
        adProgressListener.onItemStateChanged(position, state);
    }

    public void setChangeListener(AccessoryHandler stereoController) {
        this.stereoController = stereoController;
    }


    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener adProgressListener) {
        this.adProgressListener = adProgressListener;
    }

}
