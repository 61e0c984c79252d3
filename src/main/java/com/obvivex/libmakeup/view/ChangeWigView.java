/*
 * Builds the wig panel: a horizontal list of wig style thumbnails, a list of wig colors and two
 * vertical seek bars, one for color strength and one for wig strength. Each pick and slider move
 * is written to the static MakeupStatus.WigStatus fields and forwarded to the
 * HairColorChangeListener given through setChangeListener. Because the state lives in those static
 * fields, restoreState can rebuild the same selection and slider values whenever the panel is
 * created again. A selection listener on the shared EffectTouchManager shows LoadingHelper once
 * when no face is selected, and it is removed on detach.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import makeup.WigColorThumbSource;
import makeup.WigThumbSource;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import helper.LoadingHelper;
import anim.ViewAnimator;

import java.util.HashMap;
import java.util.Map;

import handler.HairColorChangeListener;

import app.makeup.list.RectangleThumbAdapter;
import app.makeup.list.WigColorAdapter;
import app.makeup.list.ColorSource;
import app.makeup.list.StyleListAdapter;
import app.makeup.list.WigStoreDownloadListener;
import app.makeup.effect.EffectTouchManager;

import app.geometry.Analytics;

public class ChangeWigView extends FrameLayout implements RectangleThumbAdapter.RectangleClickListener, WigColorAdapter.WigColorClickListener, ColorSource
{
    private RecyclerView colorList;
    private RecyclerView thumbList;
    private RectangleThumbAdapter thumbAdapter;
    private WigColorAdapter colorAdapter;
    private View touchMaskView;
    private VerticalSeekBar colorRatioSeekBar;
    private VerticalSeekBar wigRatioSeekBar;
    private WigStoreView storeView;
    /**
     * When false, the next progress event from the matching bar is swallowed and the flag flips
     * back to true. It is set false just before a programmatic setProgress, so that change does
     * not reach wigHandler.
     */
    private boolean skipWigProgressEvent=true;
    private boolean skipWigColorProgressEvent=true;
    private HairColorChangeListener wigHandler;
    private FilterActionListener beautyCallback;
    /**
     * Host passed to LoadingHelper.show when no face is selected.
     */
    private ViewGroup container;
    private boolean autoPopWigStore;
    /**
     * Keeps LoadingHelper.show to at most one call per instance of this view.
     */
    private boolean adShown;
    /**
     * setChangeListener must be called before any seek bar moves, a list item is clicked or the
     * view is detached, since wigHandler is used without a null check.
     */
    public ChangeWigView(Context context, FilterActionListener beautyCallback,
                         ViewGroup container) {
        super(context);
        this.beautyCallback=beautyCallback;
        this.container=container;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_wig_makeup, this, true);
        colorRatioSeekBar = findViewById(R.id.seekbar_adjust_wig_color_ratio);
        wigRatioSeekBar = findViewById(R.id.seekbar_adjust_wig_ratio);
        // One label serves both bars: it shows the live value while a bar moves and is hidden when
        // the drag ends.
        final TextView progressText=findViewById(R.id.txt_seekbar_progress);

        colorRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Events from a hidden bar are ignored entirely, and the skip flag is left as it
                // is until an event arrives while the bar is visible.
                if(colorRatioSeekBar.getVisibility()==View.VISIBLE)
                {
                    if(skipWigColorProgressEvent==false)
                    {
                        skipWigColorProgressEvent=true;
                        return;
                    }
                    if(progressText.getVisibility()!=VISIBLE)
                        progressText.setVisibility(VISIBLE);
                    progressText.setText(String.valueOf(progress));
                    // Stored statically so restoreState can put the bar back at this value later.
                    MakeupStatus.WigStatus.sCurWigColorProgress=progress;
                    wigHandler.setProgress(true,progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Second, VerticalSeekBar-specific listener, used here only to hide the shared label when
        // tracking stops.
        colorRatioSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });
        wigRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Same pattern as the color bar, using skipWigProgressEvent and sCurWigProgress.
                if(wigRatioSeekBar.getVisibility()==View.VISIBLE)
                {
                    if(skipWigProgressEvent==false)
                    {
                        skipWigProgressEvent=true;
                        return;
                    }
                    if(progressText.getVisibility()!=VISIBLE)
                        progressText.setVisibility(VISIBLE);
                    progressText.setText(String.valueOf(progress));
                    MakeupStatus.WigStatus.sCurWigProgress=progress;
                    // -2 appears to keep the current wig selection and change only its strength,
                    // as in the wigHandler.apply calls below.
                    wigHandler.setProgress(true,-2, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        wigRatioSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(GONE);
            }

            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }
        });

        // The lists must exist before restoreState, which sets their selection, scroll position
        // and visibility.
        initLists();
        restoreState();

        // The singleton keeps this listener until onDetachedFromWindow clears it.
        EffectTouchManager.getInstance(getContext()).setSelectionListener(
                new EffectTouchManager.SelectionListener() {
                    @Override
                    public void onSelectionChanged(boolean hasFace) {
                        // Only the first "no face" report shows the loading helper; adShown blocks
                        // repeats.
                        if(hasFace==false&&adShown==false)
                        {
                            adShown=true;
                            LoadingHelper.show(getContext(), container);
                        }
                    }
                });
    }

    private void initLists()
    {
        thumbList = findViewById(R.id.list_wig_thumb);
        // Turns off the crossfade RecyclerView plays when an item is rebound in place, so moving
        // the selection highlight does not flicker.
        SimpleItemAnimator itemAnimator2 = (SimpleItemAnimator) thumbList.getItemAnimator();
        itemAnimator2.setSupportsChangeAnimations(false);
        thumbList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        WigThumbSource thumbSource=new WigThumbSource(getContext());
        thumbAdapter = new RectangleThumbAdapter(getContext(),thumbSource);
        thumbList.setAdapter(thumbAdapter);
        thumbAdapter.setOnItemClickListener(this);
        touchMaskView=findViewById(R.id.touch_mask_view);

        // The color list gets the same horizontal, no-change-animation setup as the thumbnail
        // list.
        WigColorThumbSource colorSource=new WigColorThumbSource(getContext());
        colorList = findViewById(R.id.list_wig_color) ;
        SimpleItemAnimator itemAnimator3 = (SimpleItemAnimator) colorList.getItemAnimator();
        itemAnimator3.setSupportsChangeAnimations(false);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new WigColorAdapter(getContext(), colorSource);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnColorClickListener(this);
    }

    /**
     * Handles a pick in the wig thumbnail list, since it moves thumbAdapter's selection. Position
     * 0 removes the wig; any other position applies that style with no color chosen yet.
     */
    @Override
    public void getRgba(int pos) {
        thumbAdapter.setSelectedPosition(pos);
        // Choosing an entry here always clears any wig store selection.
        MakeupStatus.WigStatus.sCurSelectWigStorePos=-1;
        if(pos==0)
        {
            MakeupStatus.WigStatus.sCurSelectWigPos=-1;
            MakeupStatus.WigStatus.sCurWigProgress=50;
            // Set before setProgress(50) while the bar is still visible, so the listener swallows
            // the reset instead of sending it on. Hiding the bar first would make the listener
            // skip the event and leave the flag false.
            skipWigProgressEvent=false;
            wigRatioSeekBar.setProgress(50);
            wigHandler.apply(true,-1);
            colorRatioSeekBar.setVisibility(View.INVISIBLE);
            wigRatioSeekBar.setVisibility(View.INVISIBLE);
            if(colorList.getVisibility()==View.VISIBLE)
                ViewAnimator.hide(colorList, touchMaskView);
        }
        else{
            // For example, tapping the third thumbnail (pos 2) stores 2, shows both bars and the
            // color list, resets the color pick to entry 0 (stored as -1) and calls apply(true, 2,
            // -1).
            MakeupStatus.WigStatus.sCurSelectWigPos=pos;
            if(colorRatioSeekBar.getVisibility()!=View.VISIBLE)
                colorRatioSeekBar.setVisibility(View.VISIBLE);
            if(wigRatioSeekBar.getVisibility()!=View.VISIBLE)
                wigRatioSeekBar.setVisibility(View.VISIBLE);
            if(colorList.getVisibility()!=View.VISIBLE)
                ViewAnimator.show(colorList, touchMaskView);
            // A new style starts without a color, so the color list goes back to its first entry.
            MakeupStatus.WigStatus.sCurSelectWigColorPos=-1;
            colorAdapter.setSelectedPosition(0);
            colorList.smoothScrollToPosition(0);
            wigHandler.apply(true,pos,-1);
        }

        Map<String, String> map = new HashMap<String, String>();
        // Logs -1 when the wig was removed, otherwise the chosen position.
        map.put("A_MakeupMain_HairStyle_Click", "hairstyle_list(" + MakeupStatus.WigStatus.sCurSelectWigPos + ")");
        Analytics.logEvent("A_MakeupMain_HairStyle_Click", map);
    }


    /**
     * Handles a pick in the color list. Position 0 means no color and is stored as -1; other
     * positions are stored as they are. The wig argument is -2 in both calls, as on the wig bar.
     */
    @Override
    public void getColor(int pos) {
        if(pos==0)
        {
            MakeupStatus.WigStatus.sCurSelectWigColorPos=-1;
        }
        else {
            MakeupStatus.WigStatus.sCurSelectWigColorPos=pos;
        }
        colorAdapter.setSelectedPosition(pos);
        if(colorRatioSeekBar.getVisibility()!=View.VISIBLE)
            colorRatioSeekBar.setVisibility(View.VISIBLE);
        if(pos==0)
            wigHandler.apply(true,-2,-1);
        else wigHandler.apply(true,-2,pos);
    }

    /**
     * Does nothing unless a store view exists.
     */
    public void dismissStore() {
        if(storeView!=null)
            storeView.slideOut();
    }

    /**
     * Releases the handler and clears the singleton's listener so EffectTouchManager no longer
     * calls into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        wigHandler.destroy();
        EffectTouchManager.getInstance(getContext()).setSelectionListener(null);
    }

    public void restoreState()
    {
        // Both flags are set false so the progress events caused by the next two lines are
        // swallowed; when this runs from the constructor, wigHandler is still null.
        skipWigProgressEvent=false;
        skipWigColorProgressEvent=false;
        colorRatioSeekBar.setProgress(MakeupStatus.WigStatus.sCurWigColorProgress);
        wigRatioSeekBar.setProgress(MakeupStatus.WigStatus.sCurWigProgress);
        //If there is no selection
        if(MakeupStatus.WigStatus.sCurSelectWigPos==-1)
        {
            // With no style and no store wig, the color list and both bars are hidden; entry 0 is
            // still highlighted below.
            if(MakeupStatus.WigStatus.sCurSelectWigStorePos==-1)
            {
                colorList.setVisibility(INVISIBLE);
                colorRatioSeekBar.setVisibility(INVISIBLE);
                wigRatioSeekBar.setVisibility(INVISIBLE);
            }
            thumbAdapter.setSelectedPosition(0);
            thumbList.smoothScrollToPosition(0);
        }
        else {
            thumbAdapter.setSelectedPosition(MakeupStatus.WigStatus.sCurSelectWigPos);
            thumbList.smoothScrollToPosition(MakeupStatus.WigStatus.sCurSelectWigPos);
        }

        // A stored -1 means no color and maps to the first color entry.
        if(MakeupStatus.WigStatus.sCurSelectWigColorPos==-1)
        {
            colorAdapter.setSelectedPosition(0);
            colorList.scrollToPosition(0);
        }
        else
        {
            colorAdapter.setSelectedPosition(MakeupStatus.WigStatus.sCurSelectWigColorPos);
            colorList.scrollToPosition(MakeupStatus.WigStatus.sCurSelectWigColorPos);
        }
    }

    public void setChangeListener(HairColorChangeListener wigHandler) {
        this.wigHandler = wigHandler;
    }

    public void setAutoPopWigStore(boolean auto)
    {
        autoPopWigStore=auto;
    }

    /**
     * True only while a store view exists and is visible.
     */
    public boolean isWigStoreShowing()
    {
        return storeView!=null&&storeView.getVisibility()==VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    public CreateWigStoreListener createWigStoreListener;

    public interface CreateWigStoreListener
    {
    }

    public void setCreateWigStoreListener(CreateWigStoreListener createWigStoreListener)
    {
        this.createWigStoreListener=createWigStoreListener;
    }
    public StyleListAdapter.OnItemStateListener downloadAdProgressListener;
    public WigStoreDownloadListener storeDownloadAdProgressListener;

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener downloadAdProgressListener2)
    {
        this.downloadAdProgressListener = downloadAdProgressListener2;
    }

    public void setOnClickWigStoreDownloadADProgressListener(WigStoreDownloadListener downloadAdProgressListener2)
    {
        this.storeDownloadAdProgressListener = downloadAdProgressListener2;
    }
}
