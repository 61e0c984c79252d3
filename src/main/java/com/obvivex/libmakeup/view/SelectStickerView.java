/*
 * Lets the user pick a sticker from a horizontal list and set its strength with a vertical seek
 * bar, keeping the choice in the SelectedPosStatus and ProgressStatus objects passed to the
 * constructor. List picks and bar moves go to the AccessoryHandler set by setChangeListener, which
 * is destroyed when the view leaves the window. skipProgressEvent lets the view move the bar
 * itself without echoing the move to that handler, which is why syncWithState can run in the
 * constructor before any handler is set. Item download state is forwarded to the listener set by
 * setOnClickDownloadADProgressListener.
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

import makeup.BitmapSource;
import makeup.MaterialResProvider;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import handler.AccessoryHandler;

public class SelectStickerView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {

    private StyleListAdapter stickerAdapter;
    private RecyclerView stickerList;
    private MaterialResProvider stickerStore;
    private BitmapSource stickerSource;
    private AccessoryHandler stickerController;
    private VerticalSeekBar stickerSeekBar;
    private MakeupStatus.SelectedPosStatus selectedPosStatus;
    private MakeupStatus.ProgressStatus progressStatus;
    // 初始化同步 seekbar 会出现回调 onProgressChanged 
    private boolean skipProgressEvent = true;

    public StyleListAdapter.OnItemStateListener adProgressListener;

    public interface OnDownloadAdListener {
        void onDownloadAd();

    }

    /**
     * The view holds these status objects, reads element 0 of their arrays when syncing and writes
     * through their setters on each change.
     */
    public SelectStickerView(Context context,
                             BitmapSource stickerSource,
                             MaterialResProvider stickerStore,
                             MakeupStatus.SelectedPosStatus selectedPosStatus,
                             MakeupStatus.ProgressStatus progressStatus) {
        super(context);
        this.stickerSource = stickerSource;
        this.stickerStore = stickerStore;
        this.selectedPosStatus = selectedPosStatus;
        this.progressStatus = progressStatus;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_sticker, this, true);
        stickerSeekBar = findViewById(R.id.seekbar_adjust_sticker_ratio);
        final TextView progressText = findViewById(R.id.txt_seekbar_progress);
        stickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A setProgress made by this view that changes the value clears the flag first, so
                // the change is neither shown nor sent to stickerController.
                if (!skipProgressEvent) {
                    skipProgressEvent = true;
                    return;
                }
                // Reached for user drags and for changes that leave the flag true; on every step
                // of a drag the value is shown, saved to progressStatus and sent to
                // stickerController.
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                progressStatus.setProgress(progress);
                stickerController.setProgress(true, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stickerSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {

            @Override
            public void onStartTracking(VerticalSeekBar v) {
            }

            // The number is hidden from the vertical bar's own tracking callback, because the
            // standard onStopTrackingTouch above is left empty.
            @Override
            public void onStopTracking(VerticalSeekBar v) {
                progressText.setVisibility(View.GONE);
            }
        });
        stickerList = findViewById(R.id.list_sticker);
        ((SimpleItemAnimator) stickerList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        stickerList.setLayoutManager(linearLayoutManager);
        stickerAdapter = new StyleListAdapter(getContext(), R.layout.item_download_square_thumb_list, stickerSource, stickerStore);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.setOnStyleItemListener(this);
        syncWithState();
    }


    /**
     * Item 0 means no sticker: its strength is reset to 100, its position is saved as -1 and the
     * bar is hidden. Other items show the bar and keep its current value.
     */
    @Override
    public void onStyleItemSelected(int position, String id) {
        stickerAdapter.setSelectedPosition(position);
        if (position == 0) {
            progressStatus.setProgress(100);
            // Arms the suppression only if 100 differs from the current value, since an unchanged
            // setProgress fires no callback and would otherwise leave the flag false for the next
            // real drag. At 60 the flag becomes false, and the callback for 100 swallows itself
            // and resets it; at 100 the flag stays true.
            skipProgressEvent = stickerSeekBar.getProgress() == 100;
            stickerSeekBar.setProgress(100);
            stickerSeekBar.setVisibility(View.INVISIBLE);
            selectedPosStatus.setSelectedPos(-1);
            // The handler gets -1 rather than 0 for the empty choice, matching the -1 saved in
            // selectedPosStatus.
            stickerController.apply(true, -1);
        } else {
            if (stickerSeekBar.getVisibility() != View.VISIBLE) {
                stickerSeekBar.setVisibility(View.VISIBLE);
            }
            selectedPosStatus.setSelectedPos(position);
            stickerController.apply(true, position);
        }
    }

    /**
     * Restores the bar and list from the status objects without notifying stickerController; a
     * saved position of -1 selects item 0 and hides the bar.
     */
    public void syncWithState() {
        skipProgressEvent = stickerSeekBar.getProgress() == progressStatus.getProgress()[0];
        stickerSeekBar.setProgress(progressStatus.getProgress()[0]);
        int selectedPos = selectedPosStatus.getSelectedPos()[0];
        if (selectedPos == -1) {
            selectedPos = 0;
            stickerSeekBar.setVisibility(View.INVISIBLE);
        }
        stickerAdapter.setSelectedPosition(selectedPos);
        stickerList.smoothScrollToPosition(selectedPos);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Requires setChangeListener to have been called before the view is detached.
        stickerController.destroy();
    }

    /**
     * Forwards the adapter's item state to adProgressListener, which must be set before the
     * adapter reports any state.
     */
    @Override
    public void onItemStateChanged(int position, int state) {
        adProgressListener.onItemStateChanged(position, state);
    }

    public void setChangeListener(AccessoryHandler stickerController) {
        this.stickerController = stickerController;
    }

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener adProgressListener) {
        this.adProgressListener = adProgressListener;
    }

    public interface FirstShowHintListener {
        void onFirstShowHint();
    }

}
