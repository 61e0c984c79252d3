/*
 * Shows a theme picker: a horizontal list of themes from ThemeThumbSource with a name resource per
 * slot, plus a vertical intensity slider, keeping selection, name and intensity in
 * MakeupStatus.ThemeStatus. A theme tap goes through onStyleItemSelected. It either applies the
 * theme at once and shows the loading overlay, or, when makeup was already selected at creation,
 * first asks for confirmation in a dialog. applyTheme stores the pick, toggles the slider, calls
 * the handler and logs analytics, and it clears a flag so the slider listener drops the next
 * progress callback. Item state changes from the adapter are passed straight to the download
 * listener.
 */
package com.obvivex.libmakeup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import makeup.ThemeThumbSource;
import makeup.ThemeManager;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.makeup.AdShowChecker;
import helper.LoadingHelper;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

import app.makeup.list.StyleListAdapter;

import handler.AccessoryHandler;

public class ChangeThemeView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {
    private VerticalSeekBar themeSeekBar;
    private StyleListAdapter themeAdapter;
    private AccessoryHandler changeListener;
    /**
     * Receives every item state change from the adapter and is called without a null check, so it
     * must be set before any change arrives.
     */
    public StyleListAdapter.OnItemStateListener downloadAdListener;
    // When false, the next progress change is skipped and the flag is reset
    private boolean ignoreProgressChange = true;
    /**
     * Set at creation from AdShowChecker and cleared after one confirmed pick, so later picks in
     * this view apply without a dialog.
     */
    private boolean needsConfirm = false;

    public ChangeThemeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_theme, this, true);
        themeSeekBar = findViewById(R.id.seekbar_adjust_theme_ratio);
        // Restored before the listener is attached, so the handler is not called here.
        themeSeekBar.setProgress(MakeupStatus.ThemeStatus.sCurThemeProgress);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        themeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // applyTheme sets the flag false, so the next callback only sets it back to true;
                // every later callback updates the label, the stored intensity and the handler.
                if (ignoreProgressChange) {
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.ThemeStatus.sCurThemeProgress = progress;
                    changeListener.setProgress(true, progress);
                } else {
                    ignoreProgressChange = true;
                }
            }
        });
        themeSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }

            // Here the label appears on touch-down rather than on the first change.
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
            }
        });
        ThemeThumbSource styleProvider = new ThemeThumbSource(getContext());
        RecyclerView listView = findViewById(R.id.list_theme);

        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        // The same source object serves as both data arguments of the adapter.
        themeAdapter = new StyleListAdapter(getContext(), R.layout.item_theme_thumb_list, styleProvider, styleProvider);
        int themeCount = styleProvider.getCount();
        // Slot 0 keeps resource id 0 and slots 1 to 4 always get names, so the source must report
        // at least 5 themes or these writes go out of bounds.
        int[] themeNameResIds = new int[themeCount];
        themeNameResIds[1] = R.string.theme_thumb_name1;
        themeNameResIds[2] = R.string.theme_thumb_name2;
        themeNameResIds[3] = R.string.theme_thumb_name3;
        themeNameResIds[4] = R.string.theme_thumb_name4;

        // Slots 5 to 11 get names only when female themes are present and there are at least 12
        // slots; otherwise they stay 0.
        if (ThemeManager.hasFemaleThemes && themeCount >= 12) {
            themeNameResIds[5] = R.string.theme_thumb_name5;
            themeNameResIds[6] = R.string.theme_thumb_name6;
            themeNameResIds[7] = R.string.theme_thumb_name7;
            themeNameResIds[8] = R.string.theme_thumb_name8;
            themeNameResIds[9] = R.string.theme_thumb_name9;
            themeNameResIds[10] = R.string.theme_thumb_name10;
            themeNameResIds[11] = R.string.theme_thumb_name11;
        }

        themeAdapter.setNameResIds(themeNameResIds);
        listView.setAdapter(themeAdapter);
        themeAdapter.setOnStyleItemListener(this);
        // Read once here; a later change in the makeup selection does not update it.
        needsConfirm = AdShowChecker.hasAnyMakeupSelected();

        // -1 means no theme: the slider is hidden and the none entry is highlighted, and with
        // female themes the list jumps to position 1 without animation.
        if (MakeupStatus.ThemeStatus.sCurSelectThemePos == -1) {
            themeSeekBar.setVisibility(View.INVISIBLE);
            themeAdapter.setSelectedPosition(0);
            if (ThemeManager.hasFemaleThemes) {
                listView.scrollToPosition(1);
            } else {
                listView.smoothScrollToPosition(0);
            }
        } else {
            // With confirmation pending, a saved theme is not restored: the list shows none and
            // the slider stays hidden.
            if (needsConfirm) {
                themeSeekBar.setVisibility(View.INVISIBLE);
                themeAdapter.setSelectedPosition(0);
                listView.smoothScrollToPosition(0);
            } else {
                themeAdapter.setSelectedPosition(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                listView.smoothScrollToPosition(MakeupStatus.ThemeStatus.sCurSelectThemePos);
            }
        }


    }

    private void applyTheme(int position, String theme) {
        // Makes the slider listener skip its next callback.
        ignoreProgressChange = false;
        // Each pick resets the saved intensity to 60; the slider itself is not moved here.
        MakeupStatus.ThemeStatus.sCurThemeProgress = 60;
        themeAdapter.setSelectedPosition(position);
        // Position 0 is stored and sent as -1; any other position is stored and sent unchanged.
        if (position == 0) {
            MakeupStatus.ThemeStatus.sCurSelectThemePos = -1;
            themeSeekBar.setVisibility(View.INVISIBLE);
            changeListener.apply(true, -1);
        } else {
            MakeupStatus.ThemeStatus.sCurSelectThemePos = position;
            if (themeSeekBar.getVisibility() != View.VISIBLE) {
                themeSeekBar.setVisibility(View.VISIBLE);
            }
            changeListener.apply(true, position);
        }

        // Any throwable from storing the name or logging is printed, not propagated, so the theme
        // stays applied.
        try {
            MakeupStatus.ThemeStatus.sCurSelectThemeName = theme;
            // The name event is skipped for a null or empty name; the position event is always
            // logged, for example theme(-1) for none.
            if (!TextUtils.isEmpty(theme)) {
                Map<String, String> map = new HashMap<>();
                map.put("Click", theme);
                Analytics.logEvent("makeup_theme", map);
            }
            Map<String, String> map = new HashMap<>();
            map.put("A_MakeupMain_Theme_Click", "theme(" + MakeupStatus.ThemeStatus.sCurSelectThemePos + ")");
            Analytics.logEvent("A_MakeupMain_Theme_Click", map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showConfirmDialog(final int position, final String theme) {
        final Dialog dialog = new Dialog(getContext(), R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_change_theme_hint);
        // Not cancelable, so only the two buttons close it; cancel leaves the current theme and
        // needsConfirm unchanged.
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                dialog.dismiss();
                needsConfirm = false;
                // The confirmed path applies the theme without showing the loading overlay.
                applyTheme(position, theme);
            }
        });
    }

    private void showLoading() {
        Context ctx = getContext();
        // The overlay appears only when the context is an Activity whose loading_container is a
        // ViewGroup; otherwise nothing is shown.
        if (ctx instanceof Activity) {
            View container = ((Activity) ctx).findViewById(R.id.loading_container);
            if (container instanceof ViewGroup) {
                LoadingHelper.show(ctx, (ViewGroup) container);
            }
        }
    }

    @Override
    public void onStyleItemSelected(int position, String theme) {
        if (needsConfirm) {
            showConfirmDialog(position, theme);
        } else {
            applyTheme(position, theme);
            showLoading();
        }
    }

    /**
     * A changed value reaches the slider listener, so when the flag is true it is also stored and
     * sent to the handler.
     */
    public void setSeekProgress(int progress) {
        if (themeSeekBar != null) {
            themeSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onItemStateChanged(int pos, int type) {
        downloadAdListener.onItemStateChanged(pos, type);
    }

    public void setChangeListener(AccessoryHandler changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        this.downloadAdListener = listener;
    }
}
