/*
 * Shows an eye-contact style picker: a horizontal thumbnail strip plus vertical color and size
 * sliders. The state is read from and written back to the static fields of
 * MakeupStatus.EyeContactStatus, so a new instance reopens where the last one left off. Picking a
 * thumbnail stores its position, shows or hides both sliders and calls apply on the handler.
 * Moving a visible slider updates the shared label, the stored progress and the handler with one
 * slot filled by -2.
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

import makeup.EyecontactThumbSource;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import handler.AccessoryHandler;

import app.makeup.list.ThumbnailListAdapter;

public class ChangeFaceArtView extends FrameLayout implements ThumbnailListAdapter.ThumbnailClickListener {
    private VerticalSeekBar sizeSeekBar;
    private VerticalSeekBar colorSeekBar;
    private ThumbnailListAdapter styleAdapter;
    private AccessoryHandler changeListener;

    public ChangeFaceArtView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyecontact, this, true);
        colorSeekBar = findViewById(R.id.seekbar_adjust_contact_color_ratio);
        // One label serves both sliders; it appears while either one moves and is hidden by their
        // tracking listeners when the drag ends.
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // Progress is restored before any listener is attached, so this does not reach the
        // handler.
        colorSeekBar.setProgress(MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress);
        // A stored position of -1 or 0 means no style, so the color bar starts hidden.
        if (MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos <= 0) {
            colorSeekBar.setVisibility(View.INVISIBLE);
        }
        sizeSeekBar = findViewById(R.id.seekbar_adjust_contact_size_ratio);
        sizeSeekBar.setProgress(MakeupStatus.EyeContactStatus.sCurEyeContactSizeProgress);
        if (MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos <= 0) {
            sizeSeekBar.setVisibility(View.INVISIBLE);
        }
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes on a hidden bar, which is the case when no style is picked, are neither
                // stored nor sent.
                if (colorSeekBar.getVisibility() == View.VISIBLE) {
                    if (progressText.getVisibility() != View.VISIBLE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress = progress;
                    // -2 fills the size slot, since this bar only moves color.
                    changeListener.setProgress(true, progress, -2);
                }

            }
        });
        // The second listener is the slider's own tracking callback; it hides the shared label
        // once the drag ends.
        colorSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (sizeSeekBar.getVisibility() == View.VISIBLE) {
                    if (progressText.getVisibility() != View.VISIBLE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.EyeContactStatus.sCurEyeContactSizeProgress = progress;
                    // Mirror of the color bar: -2 fills the color slot because this bar only moves
                    // size.
                    changeListener.setProgress(true, -2, progress);
                }
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });

        EyecontactThumbSource rgbSource = new EyecontactThumbSource(getContext());
        RecyclerView listView = findViewById(R.id.hlv_eyecontact_style_bar);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        styleAdapter = new ThumbnailListAdapter(getContext(), rgbSource);
        // A stored -1 (no style) is clamped to 0, so the none thumbnail is highlighted and
        // scrolled to; a stored 4 stays 4.
        final int restoredPos = Math.max(0, MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos);
        styleAdapter.setSelectedPosition(restoredPos);
        listView.setAdapter(styleAdapter);
        listView.smoothScrollToPosition(restoredPos);
        styleAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is stored as-is, and initView treats it as no style because its checks use <=
        // 0.
        MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos = position;
        styleAdapter.setSelectedPosition(position);
        // Position 0 hides both bars and sends -1; any other position, say 3, shows them and sends
        // 3 unchanged.
        if (position == 0) {
            colorSeekBar.setVisibility(View.INVISIBLE);
            sizeSeekBar.setVisibility(View.INVISIBLE);
            changeListener.apply(true, -1);
        } else {
            if (colorSeekBar.getVisibility() != View.VISIBLE) {
                colorSeekBar.setVisibility(View.VISIBLE);
            }
            if (sizeSeekBar.getVisibility() != View.VISIBLE) {
                sizeSeekBar.setVisibility(View.VISIBLE);
            }
            changeListener.apply(true, position);
        }
    }


}
