/*
 * Builds the blush panel from view_change_blush and connects three controls to one
 * AccessoryHandler: style-strip clicks arrive in getRgba, color clicks arrive in onColorClick, and
 * the vertical slider forwards its progress. Each control first writes its value into the static
 * BlushStatus fields and then calls the handler. initView reads those same fields back, so a new
 * instance restores the selection, slider value and visibility. Style position 0 means no blush
 * and is stored as -1, which hides the slider and the color strip.
 */
package com.obvivex.libmakeup.view;

import static com.obvivex.libmakeup.data.MakeupStatus.BlushStatus.sCurBlushProgress;
import static com.obvivex.libmakeup.data.MakeupStatus.BlushStatus.sCurSelectBlushColorPos;
import static com.obvivex.libmakeup.data.MakeupStatus.BlushStatus.sCurSelectBlushPos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.makeup.list.ColorListAdapter;
import app.makeup.list.RectangleThumbAdapter;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;

import app.geometry.Analytics;
import anim.ViewAnimator;
import handler.AccessoryHandler;
import makeup.BlushThumbnailSource;
import makeup.SixteenColorPalette;

import java.util.HashMap;
import java.util.Map;

/**
 * Makeup panel for blush: a style strip, a color strip and one strength slider. Selections live in
 * static BlushStatus fields, so a recreated view restores them; the handler set through
 * setChangeListener must be present before any user action, because callbacks dereference it
 * without a null check.
 */
public class ChangeBlushView extends FrameLayout implements ColorListAdapter.ColorClickListener, RectangleThumbAdapter.RectangleClickListener {
    /**
     * Strength slider: hidden whenever no blush style is selected, and its change listener ignores
     * progress while it is hidden.
     */
    private VerticalSeekBar seekBar;
    private RecyclerView colorList;
    private ColorListAdapter colorAdapter;
    private RectangleThumbAdapter styleAdapter;
    private AccessoryHandler listener;
    private View touchMask;

    public ChangeBlushView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_blush, this, true);
        seekBar = findViewById(R.id.seekbar_adjust_blush_ratio);
        // The restored progress is set before the change listener is attached below, so this call
        // triggers no callback while listener is still null.
        seekBar.setProgress(sCurBlushProgress);
        TextView progressText = findViewById(R.id.txt_seekbar_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A hidden slider means no style is selected, so changes to it are neither stored
                // in sCurBlushProgress nor sent to the handler.
                if (ChangeBlushView.this.seekBar.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                // The label appears on the first change of a drag and stays until the tracking
                // listener below hides it when the drag ends.
                progressText.setText(progress + "");
                sCurBlushProgress = progress;
                listener.setProgress(true, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // VerticalSeekBar reports the end of a drag through its own tracking listener, and that is
        // where the progress label is hidden again.
        seekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }
        });
        RecyclerView rlv;
        BlushThumbnailSource lipstickTS = new BlushThumbnailSource(getContext());
        rlv = findViewById(R.id.hlv_blush_style_bar);

        ((SimpleItemAnimator) rlv.getItemAnimator()).setSupportsChangeAnimations(false);

        rlv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Style thumbnails come from BlushThumbnailSource, and clicks on them arrive in getRgba.
        styleAdapter = new RectangleThumbAdapter(getContext(), lipstickTS);
        rlv.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(this);

        touchMask = findViewById(R.id.touch_mask_view);
        SixteenColorPalette lipstickCP = new SixteenColorPalette();
        colorList = findViewById(R.id.list_blush_color);

        ((SimpleItemAnimator) colorList.getItemAnimator()).setSupportsChangeAnimations(false);

        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorListAdapter(getContext(), lipstickCP);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setSelectedPosition(sCurSelectBlushColorPos);
        colorList.smoothScrollToPosition(sCurSelectBlushColorPos);
        colorAdapter.setOnColorClickListener(this);
        // -1 is the stored form of no blush: the slider and color strip start hidden and position
        // 0 is highlighted. Any other stored value is the list position itself, so it is
        // highlighted and scrolled to directly.
        if (sCurSelectBlushPos == -1) {
            seekBar.setVisibility(View.INVISIBLE);
            colorList.setVisibility(View.INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            rlv.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(sCurSelectBlushPos);
            rlv.smoothScrollToPosition(sCurSelectBlushPos);
        }
    }

    /**
     * Handles a style-strip click. Position 0 stores -1, hides the slider, sends apply(true, -1,
     * -2) and hides the color strip if it is shown. Any other position is stored as is, shows the
     * slider and the colors, and sends apply(true, position, -2). Here -2 fills the color
     * argument, while onColorClick puts -2 in the style argument instead.
     */
    @Override
    public void getRgba(int position) {
        styleAdapter.setSelectedPosition(position);
        if (position == 0) {
            sCurSelectBlushPos = -1;
            seekBar.setVisibility(View.INVISIBLE);
            listener.apply(true, -1, -2);
            if (colorList.getVisibility() == View.VISIBLE) {
                ViewAnimator.hide(colorList, touchMask);
            }
        } else {
            sCurSelectBlushPos = position;
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            if (colorList.getVisibility() != View.VISIBLE) {
                ViewAnimator.show(colorList, touchMask);
            }
            listener.apply(true, sCurSelectBlushPos, -2);

        }
        // Logged after the branch, so a click on position 0 records blush(-1) and a click on
        // position 3 records blush(3).
        Map<String, String> mapBrighteyeShow = new HashMap<String, String>();
        mapBrighteyeShow.put("A_MakeupMain_Blush_Click", "blush(" + sCurSelectBlushPos + ")");
        Analytics.logEvent("A_MakeupMain_Blush_Click", mapBrighteyeShow);
    }

    /**
     * Stores and highlights the color, then sends only the color, with -2 in the style argument.
     * Making the slider visible lets its later changes pass the visibility check in
     * onProgressChanged.
     */
    @Override
    public void onColorClick(int colorPos) {
        sCurSelectBlushColorPos = colorPos;
        colorAdapter.setSelectedPosition(colorPos);
        if (seekBar.getVisibility() != View.VISIBLE) {
            seekBar.setVisibility(VISIBLE);
        }
        listener.apply(true, -2, colorPos);
    }

    public void setChangeListener(AccessoryHandler listener) {
        this.listener = listener;
    }

}
