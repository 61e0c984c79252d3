/*
 * Shows one horizontal slider bound to the MakeupStatus.ProgressStatus passed in at construction.
 * The slider starts from the first stored value, and each move writes back to that status and
 * reports to the OptionListener, with zero encoded as -1.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import listener.OptionListener;

public class ChangeProgressView extends FrameLayout {
    private OptionListener changeListener;

    public ChangeProgressView(Context context, final MakeupStatus.ProgressStatus progressStatus) {
        super(context);
        initView(progressStatus);
    }

    private void initView(final MakeupStatus.ProgressStatus progressStatus) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_progress, this, true);
        final SeekBar progressSeekBar = findViewById(R.id.seekbar_adjust_progress);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // -1 marks an unset value and is shown on the slider as 0.
        if (progressStatus.getProgress()[0] == -1) {
            progressSeekBar.setProgress(0);
        } else {
            progressSeekBar.setProgress(progressStatus.getProgress()[0]);
        }
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label is visible only during a drag.
                progressText.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw value is stored first and overwritten below when it is zero, and the
                // label still shows 0. Dragging to 35 stores and sends 35; dragging to 0 stores
                // and sends -1.
                progressStatus.setProgress(progress);
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                // Zero progress is stored and reported as -1
                if (progress == 0) {
                    progressStatus.setProgress(-1);
                    progress = -1;
                }
                changeListener.setProgress(true, progress);
            }
        });
    }

    public void setChangeListener(OptionListener listener) {
        this.changeListener = listener;
    }
}
