/*
 * Shows a beauty switch and a strength seek bar for the one-key fair effect, seeding both from the
 * static fields in MakeupStatus.FairStatus and writing user changes back to them. Each change is
 * also sent to the OptionListener given by setChangeListener, which must be set before the user
 * touches either control because neither callback checks it for null. The switch sends its new
 * type at once, while the bar sends its value only when the drag ends.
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

public class OneKeyFairView extends FrameLayout {

    private OptionListener fairController;

    public OneKeyFairView(Context context) {
        super(context);
        initView();
    }



    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_one_key_fair, this, true);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        final SeekBar foundationSeekBar = findViewById(R.id.seekbar_adjsut_fair_ratio);
        final View beautySwitch = findViewById(R.id.switch_beauty_white_black);
        final TextView beautyLabel = findViewById(R.id.txt_beauty_white_black);
        // Type 1 selects the switch and shows the white label; any other stored value shows the
        // black label.
        if (MakeupStatus.FairStatus.sCurBeautyType == 1) {
            beautySwitch.setSelected(true);
            beautyLabel.setText(getResources().getText(R.string.makeup_beauty_white));
        } else {
            beautySwitch.setSelected(false);
            beautyLabel.setText(getResources().getText(R.string.makeup_beauty_black));
        }
        beautySwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                beautySwitch.setSelected(!beautySwitch.isSelected());
                if (beautySwitch.isSelected()) {
                    MakeupStatus.FairStatus.sCurBeautyType = 1;
                    beautyLabel.setText(getResources().getText(R.string.makeup_beauty_white));
                    // -2 is passed as the second argument in both branches, with the new type, 1
                    // or 0, as the third.
                    fairController.setProgress(true, -2, 1);
                } else {
                    MakeupStatus.FairStatus.sCurBeautyType = 0;
                    beautyLabel.setText(getResources().getText(R.string.makeup_beauty_black));
                    fairController.setProgress(true, -2, 0);
                }
            }
        });

        // Set before the listener is attached, so restoring the saved value fires no callback and
        // sends nothing.
        foundationSeekBar.setProgress(MakeupStatus.FairStatus.sCurFairProgress);
        foundationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only updates the floating number; nothing is stored or sent until tracking stops.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }

                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressText.setVisibility(View.GONE);
                int progress = seekBar.getProgress();
                MakeupStatus.FairStatus.sCurFairProgress = progress;
                // The stored value keeps 0, but 0 is sent as -1: a release at 0 stores 0 and sends
                // setProgress(true, -1), while a release at 40 stores and sends 40.
                progress = progress == 0 ? -1 : progress;
                fairController.setProgress(true, progress);
            }
        });
    }



    public void setChangeListener(OptionListener fairController) {
        this.fairController = fairController;
    }
}
