/*
 * Shows one test slider whose value is kept in static fields shared by every instance, and
 * forwards slider moves and list clicks to an AccessoryHandler when one is set.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obvivex.libmakeup.R;

import handler.AccessoryHandler;

public class ChangeTestView extends FrameLayout implements AdapterView.OnItemClickListener {
    private static int selectedPos;
    /**
     * Static, so a new view starts from the last value any instance reached.
     */
    private static int progress;
    private AccessoryHandler changeListener;

    static {
        // Runs once when the class loads, so the first view starts at 50.
        resetDefaults();
    }

    public ChangeTestView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_test, this, true);

        SeekBar seekBar = findViewById(R.id.seekbar_adjust_test_ratio);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ChangeTestView.progress = progress;
                // The null check lets the slider move before a handler is attached; those moves
                // are still kept in progress.
                if (changeListener != null) {
                    changeListener.setProgress(true, progress);
                }
            }
        });
    }

    /**
     * Only resets the static fields; a slider already on screen keeps its position until a new
     * view reads them.
     */
    public static void resetDefaults() {
        progress = 50;
        selectedPos = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (changeListener == null) {
            return;
        }
        // Position 0 sends -1 and any other position is sent as is; the second argument is always
        // -2.
        if (position == 0) {
            changeListener.apply(true, -1, -2);
        } else {
            changeListener.apply(true, position, -2);
        }
    }

}
