/*
 * Lets the user pick a lip color from a horizontal list, a texture from tabs, and a strength from
 * a vertical seek bar. The color position and strength live in static fields of
 * MakeupStatus.LipStickStatus, while the texture index is kept per view in selectedTabIndex. A tab
 * change restyles the thumbnail source, rebinds the list and reapplies the stored color with the
 * new texture; a color click applies that color with the current texture. All changes go to the
 * AccessoryHandler set by setChangeListener, and tab and color picks are logged to Analytics.
 */
package com.obvivex.libmakeup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.makeup.list.ThumbnailListAdapter;

import makeup.LipstickThumbnailSource;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.google.android.material.tabs.TabLayout;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import handler.AccessoryHandler;

public class SmearLipstickView extends FrameLayout implements ThumbnailListAdapter.ThumbnailClickListener {

    private ThumbnailListAdapter lipstickAdapter;
    private AccessoryHandler lipstickController;
    private VerticalSeekBar lipstickSeekBar;
    /**
     * Index of the last selected texture tab, passed with each non-empty color pick so the color
     * keeps that texture.
     */
    private int selectedTabIndex = 0;


    public SmearLipstickView(Context context) {
        super(context);
        initView();
    }
    @SuppressLint("NotifyDataSetChanged")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_smear_lipstick, this, true);
        lipstickSeekBar = findViewById(R.id.seekbar_adjust_lipstick_ratio);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // Applied before the listener is attached, so restoring it sends nothing.
        lipstickSeekBar.setProgress(MakeupStatus.LipStickStatus.sCurLipstickColorProgress);
        lipstickSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // While the bar is visible, the value is shown, stored and sent to lipstickController.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lipstickSeekBar.getVisibility() == VISIBLE) {
                    if (progressText.getVisibility() != View.VISIBLE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.LipStickStatus.sCurLipstickColorProgress = progress;
                    lipstickController.setProgress(true, progress);
                }
                // Runs on every change. When the bar is visible, the stored value already equals
                // progress, so nothing moves. When it is hidden, the bar is set back to the stored
                // value, which that branch left alone: stored 50 with the hidden bar set to 80
                // returns it to 50.
                lipstickSeekBar.setProgress(MakeupStatus.LipStickStatus.sCurLipstickColorProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The number is hidden both here and in the vertical bar's own tracking callback
            // below.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }
        });
        lipstickSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar v) {
            }

            @Override
            public void onStopTracking(VerticalSeekBar v) {
                progressText.setVisibility(View.GONE);
            }
        });
        final LipstickThumbnailSource lipstickSource = new LipstickThumbnailSource(getContext());
        RecyclerView lipstickList = findViewById(R.id.list_lipstick_color);
        ((SimpleItemAnimator) lipstickList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        lipstickList.setLayoutManager(linearLayoutManager);
        lipstickAdapter = new ThumbnailListAdapter(getContext(), lipstickSource);
        lipstickList.setAdapter(lipstickAdapter);
        lipstickAdapter.setOnItemClickListener(this);
        TabLayout tabLayout = findViewById(R.id.tab_lip_effect);
        tabLayout.setSelectedTabIndicator(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                selectedTabIndex = index;
                // The source takes the new texture index, and the whole list is rebound from it.
                lipstickSource.setStyle(index);
                lipstickAdapter.notifyDataSetChanged();
                // The stored color position goes with the new texture, so a tab change reapplies
                // the current color; when no color is picked, that position is -1.
                lipstickController.apply(true, MakeupStatus.LipStickStatus.sCurSelectLipColorPos,index);
                Map<String, String> event = new HashMap<>();
                event.put("A_MakeupMain_LipTexture_Click","liptexture(" + index + ")");
                Analytics.logEvent("A_MakeupMain_LipTexture_Click", event);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.Tab tab=tabLayout.getTabAt(0);
        // Throws NullPointerException if the layout has no tab at index 0.
        Objects.requireNonNull(tab);
        tab.select();
        // The saved color is restored: -1 selects item 0 and hides the bar, and other positions
        // are selected and scrolled to as stored.
        if (MakeupStatus.LipStickStatus.sCurSelectLipColorPos == -1) {
            lipstickSeekBar.setVisibility(View.INVISIBLE);
            lipstickAdapter.setSelectedPosition(0);
            lipstickList.smoothScrollToPosition(0);
        } else {
            lipstickAdapter.setSelectedPosition(MakeupStatus.LipStickStatus.sCurSelectLipColorPos);
            lipstickList.smoothScrollToPosition(MakeupStatus.LipStickStatus.sCurSelectLipColorPos);
        }
    }

    @Override
    public void onItemClick(int position) {
        lipstickAdapter.setSelectedPosition(position);
        if (position == 0) {
            MakeupStatus.LipStickStatus.sCurSelectLipColorPos = -1;
            lipstickSeekBar.setVisibility(View.INVISIBLE);
            lipstickController.apply(true, -1);
        } else {
            MakeupStatus.LipStickStatus.sCurSelectLipColorPos = position;
            if (lipstickSeekBar.getVisibility() != View.VISIBLE) {
                lipstickSeekBar.setVisibility(View.VISIBLE);
            }
            lipstickController.apply(true, position, selectedTabIndex);
        }

        // Logged after the branch, so the value is the stored position, and item 0 gives
        // "lipcolor(-1)".
        Map<String, String> event = new HashMap<>();
        event.put("A_MakeupMain_Lipcolor_Click","lipcolor(" + MakeupStatus.LipStickStatus.sCurSelectLipColorPos + ")");
        Analytics.logEvent("A_MakeupMain_Lipcolor_Click", event);
    }

    public void setChangeListener(AccessoryHandler lipstickController) {
        this.lipstickController = lipstickController;
    }
}
