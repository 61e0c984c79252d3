/*
 * Builds the colored contact lens panel from view_change_eyecontact: one style strip and two
 * vertical sliders, for color strength and size, that feed one AccessoryHandler. Each control
 * stores its value in the static EyeContactStatus fields before calling the handler. initView
 * reads those fields back to rebuild the selection and slider visibility for a new instance. Style
 * position 0 means no lens, is stored as -1, and hides both sliders. Download state changes from
 * the style list are passed on to downloadAdListener.
 */
package com.obvivex.libmakeup.view;

import static com.obvivex.libmakeup.data.MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress;
import static com.obvivex.libmakeup.data.MakeupStatus.EyeContactStatus.sCurEyeContactSizeProgress;
import static com.obvivex.libmakeup.data.MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos;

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

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;

import app.geometry.Analytics;
import handler.AccessoryHandler;
import makeup.EyecontactThumbSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Colored contact lens panel: style strip plus color-strength and size sliders. Selection is kept
 * in static EyeContactStatus fields; setChangeListener must be called before any user input, as
 * the callbacks do not null-check the handler.
 */
public class ChangeEyeContactView extends FrameLayout implements StyleListAdapter.OnStyleItemListener {
    /**
     * Both sliders share one progress label, and both are hidden while no lens is selected.
     */
    private VerticalSeekBar colorSeekBar,sizeSeekBar;
    private StyleListAdapter styleAdapter;
    private AccessoryHandler accessoryHandler;
    /**
     * Target of onItemStateChanged, set through setOnClickDownloadADProgressListener and called
     * without a null check, so it must be set before the style list reports any state.
     */
    public StyleListAdapter.OnItemStateListener downloadAdListener;


    public ChangeEyeContactView(Context context) {
        super(context);
        initView();
    }
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_eyecontact, this, true);

        colorSeekBar = findViewById(R.id.seekbar_adjust_contact_color_ratio);
        TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // Stored progress is restored before the listeners are attached below, so neither
        // setProgress call triggers a callback while the handler is still unset.
        colorSeekBar.setProgress(sCurEyeContactColorProgress);
        sizeSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_adjust_contact_size_ratio);
        sizeSeekBar.setProgress(sCurEyeContactSizeProgress);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A hidden slider means no lens is selected, so changes to it are neither stored
                // nor sent to the handler.
                if(colorSeekBar.getVisibility()!= View.VISIBLE){
                    return;
                }
                if(progressText.getVisibility()!= View.VISIBLE){
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(progress+"");
                sCurEyeContactColorProgress = progress;
                // -2 fills the size argument; the size slider sends -2 for color strength instead,
                // so each call carries only the one value that changed.
                accessoryHandler.setProgress(true, progress, -2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                // The shared label hides when a drag on either slider ends; VerticalSeekBar
                // reports the end of a drag through its own tracking listener.
                progressText.setVisibility(View.GONE);
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(sizeSeekBar.getVisibility()!= View.VISIBLE){
                    return;
                }
                if(progressText.getVisibility()!= View.VISIBLE){
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(progress+"");
                sCurEyeContactSizeProgress = progress;
                accessoryHandler.setProgress(true, -2, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sizeSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }
        });

        RecyclerView rlv ;
        EyecontactThumbSource contactThumbSource = new EyecontactThumbSource(getContext());
        rlv = findViewById(R.id.hlv_eyecontact_style_bar);

        ((SimpleItemAnimator) rlv.getItemAnimator()).setSupportsChangeAnimations(false);

        rlv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        // The same source object fills both the thumbnail argument and the item-list argument.
        styleAdapter = new StyleListAdapter(getContext(),R.layout.item_download_circle_thumb_list, contactThumbSource,contactThumbSource);
        rlv.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);

        // -1 is the stored form of no lens: both sliders start hidden and position 0 is
        // highlighted. Any other stored value is the list position itself, so it is highlighted
        // and scrolled to directly.
        if(sCurSelectEyeContactPos == -1){
            colorSeekBar.setVisibility(View.INVISIBLE);
            sizeSeekBar.setVisibility(View.INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            rlv.smoothScrollToPosition(0);
        }else {
            styleAdapter.setSelectedPosition(sCurSelectEyeContactPos);
            rlv.smoothScrollToPosition(sCurSelectEyeContactPos);
        }

    }

    /**
     * Position 0 stores -1, hides both sliders and sends apply(true, -1). Any other position is
     * stored as is, makes both sliders visible and sends apply(true, position). Here apply carries
     * only the style, with no color argument.
     */
    @Override
    public void onStyleItemSelected(int position, String thumbText) {
        styleAdapter.setSelectedPosition(position);
        if(position == 0){
            sCurSelectEyeContactPos = -1;
            colorSeekBar.setVisibility(View.INVISIBLE);
            sizeSeekBar.setVisibility(View.INVISIBLE);
            accessoryHandler.apply(true,-1);

        }else{
            sCurSelectEyeContactPos = position;
            if(colorSeekBar.getVisibility()!= View.VISIBLE){
                colorSeekBar.setVisibility(View.VISIBLE);
            }
            if(sizeSeekBar.getVisibility()!= View.VISIBLE){
                sizeSeekBar.setVisibility(View.VISIBLE);
            }
            accessoryHandler.apply(true,position);
        }
        // Logged after the branch, so tapping position 0 records eyecolor(-1) and tapping position
        // 2 records eyecolor(2).
        Map<String, String> mapKeys = new HashMap<String, String>();
        mapKeys.put("A_MakeupMain_Eyecolor_Click", "eyecolor(" + sCurSelectEyeContactPos + ")");
        Analytics.logEvent("A_MakeupMain_Eyecolor_Click", mapKeys);
    }

    @Override
    public void onItemStateChanged(int position, int state) {
        downloadAdListener.onItemStateChanged(position, state);
    }

    /**
     * Only assigns the handler: no current value is replayed to it, so it sees only changes made
     * after this call.
     */
    public void setChangeListener(AccessoryHandler listener){
        this.accessoryHandler = listener;
    }

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        this.downloadAdListener = listener;
    }

}
