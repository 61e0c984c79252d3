/*
 * Lets the user pick a foundation shade from a horizontal list and tune its strength with a
 * vertical seek bar. The chosen position and strength live in static fields of
 * MakeupStatus.FoundationStatus, so a newly built view restores the last choice. Clicks and bar
 * changes go to the HairColorChangeListener set by setChangeListener, and each click is logged to
 * Analytics. Item 0 stands for no foundation: it is stored as -1 and hides the bar.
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

import app.makeup.list.FoundationListAdapter;

import makeup.FoundationThumbnailSource;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

import handler.HairColorChangeListener;

public class SmearFoundationView extends FrameLayout implements FoundationListAdapter.FoundationClickListener {

    private FoundationListAdapter foundationAdapter;
    private HairColorChangeListener foundationController;
    private VerticalSeekBar foundationSeekBar;

    public SmearFoundationView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_smear_foundation, this, true);
        foundationSeekBar = findViewById(R.id.seekbar_adjust_foundation_ratio);
        // Applied before the listener exists, so the restored value is not sent again.
        foundationSeekBar.setProgress(MakeupStatus.FoundationStatus.sCurFoundationProgress);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        foundationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Changes are stored and sent only while the bar is visible, so a value change made
            // while it is hidden reaches neither the status field nor foundationController.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (foundationSeekBar.getVisibility() == VISIBLE) {
                    if (progressText.getVisibility() != View.VISIBLE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.FoundationStatus.sCurFoundationProgress = progress;
                    foundationController.setProgress(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        foundationSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar v) {
            }

            // Hides the number when the vertical bar's own tracking ends; the standard stop
            // callback above does nothing.
            @Override
            public void onStopTracking(VerticalSeekBar v) {
                progressText.setVisibility(View.GONE);
            }
        });
        FoundationThumbnailSource foundationSource = new FoundationThumbnailSource();
        RecyclerView foundationList = findViewById(R.id.list_theme);
        ((SimpleItemAnimator) foundationList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        foundationList.setLayoutManager(linearLayoutManager);
        foundationAdapter = new FoundationListAdapter(getContext(), foundationSource);
        foundationList.setAdapter(foundationAdapter);
        foundationAdapter.setOnItemClickListener(this);

        // A stored -1 maps back to item 0 with the bar hidden; any other stored position is
        // selected and scrolled to as is.
        if (MakeupStatus.FoundationStatus.sCurSelectFoundationPos == -1) {
            foundationSeekBar.setVisibility(View.INVISIBLE);
            foundationAdapter.setSelectedPosition(0);
            foundationList.smoothScrollToPosition(0);
        } else {
            foundationAdapter.setSelectedPosition(MakeupStatus.FoundationStatus.sCurSelectFoundationPos);
            foundationList.smoothScrollToPosition(MakeupStatus.FoundationStatus.sCurSelectFoundationPos);
        }

    }

    @Override
    public void onItemClick(int position) {
        foundationAdapter.setSelectedPosition(position);
        if (position == 0) {
            MakeupStatus.FoundationStatus.sCurSelectFoundationPos = -1;
            foundationSeekBar.setVisibility(View.INVISIBLE);
            foundationController.apply(true, -1);
        } else {
            MakeupStatus.FoundationStatus.sCurSelectFoundationPos = position;

            if (foundationSeekBar.getVisibility() != View.VISIBLE) {
                foundationSeekBar.setVisibility(View.VISIBLE);
            }
            foundationController.apply(true, position);
        }

        // The event value is built from the stored position after the branch, so item 0 logs
        // "foundation(-1)" and item 3 logs "foundation(3)".
        Map<String, String> event = new HashMap<>();
        event.put("A_MakeupMain_Foundation_Click","foundation(" + MakeupStatus.FoundationStatus.sCurSelectFoundationPos + ")");
        Analytics.logEvent("A_MakeupMain_Foundation_Click", event);
    }

    /**
     * Must be called before the user taps the list or moves the bar, since neither callback checks
     * the handler for null.
     */
    public void setChangeListener(HairColorChangeListener foundationController) {
        this.foundationController = foundationController;
    }
}
