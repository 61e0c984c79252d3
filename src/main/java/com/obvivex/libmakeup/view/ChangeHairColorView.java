/*
 * Shows a hair-color picker: a horizontal strip of colors from HairColorProvider and two vertical
 * sliders for color strength and brightness. The state is kept in the static fields of
 * MakeupStatus.HairColorStatus, so a new view restores the previous choice. Slider moves store the
 * value and send it to the HairColorChangeListener. Thumbnail taps store the selection, toggle the
 * sliders, call apply with a shifted index, fire the first-show hint and log an analytics event.
 * Both listeners are called without null checks, so setChangeListener and
 * setOnFirstShowHintListener must be called before the user touches the view.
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

import makeup.HairColorProvider;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

import handler.HairColorChangeListener;

import app.makeup.list.ThumbnailListAdapter;

public class ChangeHairColorView extends FrameLayout implements ThumbnailListAdapter.ThumbnailClickListener {
    private VerticalSeekBar colorSeekBar;
    private VerticalSeekBar brightnessSeekBar;
    private ThumbnailListAdapter styleAdapter;
    private HairColorChangeListener changeListener;
    private SelectStickerView.FirstShowHintListener firstShowHintListener;

    public ChangeHairColorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_haircolor, this, true);
        colorSeekBar = findViewById(R.id.seekbar_adjust_hair_color_ratio);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // Both bars are restored before their listeners exist, so neither value is re-sent.
        colorSeekBar.setProgress(MakeupStatus.HairColorStatus.sCurHairColorProgress);
        brightnessSeekBar = findViewById(R.id.seekbar_adjust_hair_brightness_ratio);
        brightnessSeekBar.setProgress(MakeupStatus.HairColorStatus.sCurHairBrightnessProgress);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No visibility check here: every change is stored and sent, whether or not a
                // color is picked.
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                MakeupStatus.HairColorStatus.sCurHairBrightnessProgress = progress;
                // The first slot (colour) gets -2 because this bar only changes brightness.
                changeListener.setProgress(true, -2, progress);
            }
        });
        // Hides the shared label once the brightness drag ends; the color bar below does the same.
        brightnessSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                MakeupStatus.HairColorStatus.sCurHairColorProgress = progress;
                // The second slot (brightness) gets -2 because this bar only changes color.
                changeListener.setProgress(true, progress, -2);
            }
        });
        colorSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });

        HairColorProvider hairColorProvider = new HairColorProvider(getContext());
        RecyclerView listView = findViewById(R.id.list_hair_color_thumb);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        styleAdapter = new ThumbnailListAdapter(getContext(), hairColorProvider);
        listView.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(this);
        // -1 means no color, so both sliders start hidden and the none entry at 0 is highlighted;
        // any other value is a list position restored directly.
        if (MakeupStatus.HairColorStatus.sCurSelectHairColorPos == -1) {
            colorSeekBar.setVisibility(View.INVISIBLE);
            brightnessSeekBar.setVisibility(INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            listView.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(MakeupStatus.HairColorStatus.sCurSelectHairColorPos);
            listView.smoothScrollToPosition(MakeupStatus.HairColorStatus.sCurSelectHairColorPos);
        }

    }


    @Override
    public void onItemClick(int position) {
        // The highlight moves first, whichever branch follows.
        styleAdapter.setSelectedPosition(position);
        if (position == 0) {
            // The none entry is stored as -1, not 0, matching the check in initView.
            MakeupStatus.HairColorStatus.sCurSelectHairColorPos = -1;
            colorSeekBar.setVisibility(View.INVISIBLE);
            brightnessSeekBar.setVisibility(View.INVISIBLE);
            changeListener.apply(true, -1);
        } else {
            MakeupStatus.HairColorStatus.sCurSelectHairColorPos = position;
            if (colorSeekBar.getVisibility() != View.VISIBLE) {
                colorSeekBar.setVisibility(View.VISIBLE);
            }
            if (brightnessSeekBar.getVisibility() != View.VISIBLE) {
                brightnessSeekBar.setVisibility(View.VISIBLE);
            }
            // Position 0 is the "none" entry, so colors start at index 1
            changeListener.apply(true, position - 1);
            // This runs on every pick other than none; the view keeps no record of whether the
            // hint was shown before.
            firstShowHintListener.onFirstShowHint();
        }
        // Logged on every tap, after the stored position is updated: picking position 2 logs
        // haircolor(2), and picking none logs haircolor(-1).
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_HairColor_Click", "haircolor(" + MakeupStatus.HairColorStatus.sCurSelectHairColorPos + ")");
        Analytics.logEvent("A_MakeupMain_HairColor_Click", map);
    }

    public void setChangeListener(HairColorChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnFirstShowHintListener(SelectStickerView.FirstShowHintListener listener) {
        this.firstShowHintListener = listener;
    }
}
