/*
 * Builds the eyebrow panel from view_change_brow: a style strip, a color strip and two vertical
 * sliders, one for color strength and one for blur, all feeding one AccessoryHandler. Every
 * control writes its value into the static BrowStatus fields before calling the handler, and
 * initView reads them back to restore a new instance. Tapping the already selected style again
 * cycles the brow height, shows a hint picture with text, and HintHider fades the hint out two
 * seconds after the last such tap. While that fade-out runs, taps on styles other than position 0
 * are ignored. Download state changes from the style list are passed on to downloadAdListener.
 */
package com.obvivex.libmakeup.view;

import static com.obvivex.libmakeup.data.MakeupStatus.BrowStatus.sCurBrowBlurProgress;
import static com.obvivex.libmakeup.data.MakeupStatus.BrowStatus.sCurBrowColorProgress;
import static com.obvivex.libmakeup.data.MakeupStatus.BrowStatus.sCurSelectBrowColorPos;
import static com.obvivex.libmakeup.data.MakeupStatus.BrowStatus.sCurSelectBrowHeight;
import static com.obvivex.libmakeup.data.MakeupStatus.BrowStatus.sCurSelectBrowPos;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.makeup.list.ColorListAdapter;
import app.makeup.list.StyleListAdapter;

import com.obvivex.libbeautycommon.view.VerticalSeekBar;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import app.geometry.Analytics;
import anim.ViewAnimator;
import makeup.effect.BrowMakeupPresenter;
import handler.AccessoryHandler;
import makeup.BrowThumbnailSource;
import makeup.TwentySevenColorPalette;

import java.util.HashMap;
import java.util.Map;

public class ChangeBrowView extends FrameLayout implements ColorListAdapter.ColorClickListener, StyleListAdapter.OnStyleItemListener {
    /**
     * Set through setChangeListener. A repeat tap on the selected style casts it to
     * BrowMakeupPresenter to call setBrowLevel, so it must be of that type for the height cycle to
     * work.
     */
    private AccessoryHandler accessoryHandler;
    private Context context;
    private VerticalSeekBar colorSeekBar, blurSeekBar;
    private ImageView hintImage;
    private RecyclerView colorList;
    private ColorListAdapter colorAdapter;
    private StyleListAdapter styleAdapter;
    private View touchMask;
    /**
     * Holds hintImage and hintText. It is GONE while no hint shows, faded in on a height change
     * and faded out by HintHider.
     */
    private View hintLayout;
    private TextView hintText;
    /**
     * Created in the constructor before initView, so its Handler binds to the Looper of the thread
     * that builds the view.
     */
    private HintHider hintHider;
    /**
     * True only while the hint fade-out runs. hideAnimator's listener sets and clears it, and
     * onStyleItemSelected reads it to block style taps.
     */
    private volatile boolean animating = false;
    /**
     * Built on the first hide message and reused for every later fade-out.
     */
    private ObjectAnimator hideAnimator;
    private boolean unused = false;
    /**
     * Height level last sent to setBrowLevel: 2 pairs with the high hint, 0 with the low hint and
     * 1 with the middle hint.
     */
    private int browHeight = 1;
    public StyleListAdapter.OnItemStateListener downloadAdListener;

    public ChangeBrowView(Context context) {
        super(context);
        this.context = context;
        hintHider = new HintHider();
        initView();
    }

    private void initView() {
        // Runs before any BrowStatus field is read below, so the sliders, lists and visibility
        // start from whatever values it leaves.
        MakeupStatus.BrowStatus.initBySkinLevel();
        LayoutInflater.from(getContext()).inflate(R.layout.view_change_brow, this, true);
        hintLayout = findViewById(R.id.ly_hint_brow);
        hintImage = findViewById(R.id.hint_brow);
        hintText = findViewById(R.id.hint_brow_txt);
        colorSeekBar = findViewById(R.id.seekbar_adjust_brow_color_ratio);
        TextView progressText = findViewById(R.id.txt_seekbar_progress);
        // Both restored progress values are set before their listeners are attached, so these two
        // calls trigger no callback.
        colorSeekBar.setProgress(sCurBrowColorProgress);
        blurSeekBar = findViewById(R.id.seekbar_adjust_brow_blur_ratio);
        blurSeekBar.setProgress(sCurBrowBlurProgress);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (colorSeekBar.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(progress + "");
                sCurBrowColorProgress = progress;
                // -2 fills the blur argument, so only color strength changes; the blur listener
                // puts its value in the second slot instead.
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
                progressText.setVisibility(View.GONE);
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the color listener, this one returns when no handler is set. initView
                // calls blurSeekBar.setProgress again after attaching this listener, while the
                // slider is still visible and before setChangeListener can have run.
                if (accessoryHandler == null) {
                    return;
                }
                if (blurSeekBar.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (progressText.getVisibility() != View.VISIBLE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(progress + "");
                sCurBrowBlurProgress = progress;
                accessoryHandler.setProgress(true, -2, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blurSeekBar.setOnSeekBarChangeListener2(new VerticalSeekBar.OnSeekBarTrackingListener() {
            @Override
            public void onStartTracking(VerticalSeekBar seekBar) {

            }

            @Override
            public void onStopTracking(VerticalSeekBar seekBar) {
                progressText.setVisibility(View.GONE);
            }
        });

        RecyclerView rlv;
        BrowThumbnailSource browThumbSrc = new BrowThumbnailSource(getContext());
        rlv = findViewById(R.id.hlv_brow_style_bar);

        ((SimpleItemAnimator) rlv.getItemAnimator()).setSupportsChangeAnimations(false);

        rlv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Style items come from the shared material storage singleton, and the two drawables set
        // next mark the selected item and the other items.
        styleAdapter = new StyleListAdapter(getContext(), R.layout.item_download_circle_thumb_list, browThumbSrc, WBMaterialResStorage.getSingletonInstance().getBrowMaterialResList());
        styleAdapter.setSelectedBgRes(R.drawable.circle_list_item_selected);
        styleAdapter.setOtherBgRes(R.drawable.ic_brow_thumb_selected);

        rlv.setAdapter(styleAdapter);
        styleAdapter.setOnStyleItemListener(this);

        touchMask = findViewById(R.id.touch_mask_view);
        TwentySevenColorPalette browCP = new TwentySevenColorPalette();
        colorList = findViewById(R.id.list_brow_color);

        ((SimpleItemAnimator) colorList.getItemAnimator()).setSupportsChangeAnimations(false);

        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorListAdapter(getContext(), browCP);
        // Restore the stored color and scroll it into view; later clicks arrive in onColorClick.
        colorAdapter.setSelectedPosition(sCurSelectBrowColorPos);
        colorList.setAdapter(colorAdapter);
        colorList.smoothScrollToPosition(sCurSelectBrowColorPos);
        colorAdapter.setOnColorClickListener(this);

        // With no style stored (-1), all three color controls start hidden and position 0 is
        // highlighted.
        if (sCurSelectBrowPos == -1) {

            if (MakeupStatus.SkinColorLevel == 1) {
                sCurBrowBlurProgress = 0;
            }

            // Re-applied because the stored blur may just have been reset to 0 when the skin color
            // level is 1.
            blurSeekBar.setProgress(sCurBrowBlurProgress);
            colorList.setVisibility(View.INVISIBLE);
            colorSeekBar.setVisibility(View.INVISIBLE);
            blurSeekBar.setVisibility(View.INVISIBLE);
            styleAdapter.setSelectedPosition(0);
            rlv.smoothScrollToPosition(0);
        } else {
            styleAdapter.setSelectedPosition(sCurSelectBrowPos);
            rlv.smoothScrollToPosition(sCurSelectBrowPos);
        }
    }

    /**
     * Stores and highlights the color, makes both sliders visible, and sends only the color, with
     * -2 in the style argument.
     */
    @Override
    public void onColorClick(int colorPos) {
        sCurSelectBrowColorPos = colorPos;
        colorAdapter.setSelectedPosition(colorPos);
        if (colorSeekBar.getVisibility() != View.VISIBLE) {
            colorSeekBar.setVisibility(VISIBLE);
        }
        if (blurSeekBar.getVisibility() != View.VISIBLE) {
            blurSeekBar.setVisibility(VISIBLE);
        }
        accessoryHandler.apply(true, -2, colorPos);
    }

    /**
     * Position 0 clears the brow at any time, even during the hint fade-out. Other positions are
     * ignored while animating is true. Otherwise, a tap on the already selected style advances the
     * height, and a tap on a new style selects it with the height set back to middle (1). The
     * click is logged in every case, with the stored position after any change.
     */
    @Override
    public void onStyleItemSelected(int position, String thumbText) {
        styleAdapter.setSelectedPosition(position);
        if (position == 0) {
            sCurSelectBrowPos = -1;
            colorSeekBar.setVisibility(View.INVISIBLE);
            blurSeekBar.setVisibility(View.INVISIBLE);
            accessoryHandler.apply(true, -1, -2);
            if (colorList.getVisibility() == View.VISIBLE) {
                ViewAnimator.hide(colorList, touchMask);
            }
        } else if (!animating) { //避免在动画过程中进行点击
            // Worked cycle: a stored height of 1 becomes 2 (high), 2 becomes 0 (low), and 0
            // becomes 1 (middle). A value outside 0..2 matches no branch, and browHeight is then
            // sent unchanged.
            if (sCurSelectBrowPos == position) {
                //循环切换眉毛高度
                if (sCurSelectBrowHeight == 1) {
                    browHeight = 2;
                    sCurSelectBrowHeight = 2;
                    hintImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hint_brow_high));
                    hintText.setText(this.getResources().getString(R.string.makeup_brow_height_high));
                    // Each tap restarts the two-second hide timer, so the hint stays up while taps
                    // keep coming.
                    hintHider.scheduleHide();
                } else if (sCurSelectBrowHeight == 2) {
                    browHeight = 0;
                    sCurSelectBrowHeight = 0;
                    hintImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hint_brow_low));
                    hintText.setText(this.getResources().getString(R.string.makeup_brow_height_low));
                    hintHider.scheduleHide();
                } else if (sCurSelectBrowHeight == 0) {
                    browHeight = 1;
                    sCurSelectBrowHeight = 1;
                    hintImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hint_brow_center));
                    hintText.setText(this.getResources().getString(R.string.makeup_brow_height_middle));
                    hintHider.scheduleHide();
                }
                // Fades in only when the hint is fully hidden. If it is still visible from an
                // earlier tap, the new picture and text replace the old ones in place and the new
                // height is sent directly.
                if (hintLayout.getVisibility() == View.GONE) {
                    hintLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(hintLayout, "alpha",
                        0f, 1f);

                    appearAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        // A cancelled fade-in leaves the hint fully shown rather than partly
                        // transparent.
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            hintLayout.setVisibility(View.VISIBLE);
                            hintLayout.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    appearAnimator.setDuration(500);
                    appearAnimator.start();
                }
                ((BrowMakeupPresenter) (accessoryHandler)).setBrowLevel(browHeight);
            } else {
                //重置
                browHeight = 1;
                // A newly chosen style starts at middle height, both in this view and in the
                // stored state, so the next repeat tap moves it to high.
                sCurSelectBrowHeight = 1;
                sCurSelectBrowPos = position;
                if (colorSeekBar.getVisibility() != View.VISIBLE) {
                    colorSeekBar.setVisibility(View.VISIBLE);
                }
                if (blurSeekBar.getVisibility() != View.VISIBLE) {
                    blurSeekBar.setVisibility(View.VISIBLE);
                }
                if (colorList.getVisibility() != View.VISIBLE) {
                    ViewAnimator.show(colorList, touchMask);
                }
                // Sends the new style with -2 in the color argument; onColorClick does the reverse
                // and sends -2 for the style.
                accessoryHandler.apply(true, sCurSelectBrowPos, -2);
            }
        }

        // Blocked taps are logged too, and they record the unchanged stored position.
        Map<String, String> mapKeys = new HashMap<String, String>();
        mapKeys.put("A_MakeupMain_Eyebrows_Click", "eyebrows(" + sCurSelectBrowPos + ")");
        Analytics.logEvent("A_MakeupMain_Eyebrows_Click", mapKeys);
    }

    /**
     * Forwards the style list's download state to downloadAdListener without a null check, so
     * setOnClickDownloadADProgressListener must be called before any state change arrives.
     */
    @Override
    public void onItemStateChanged(int position, int state) {
        downloadAdListener.onItemStateChanged(position, state);
    }

    public void setChangeListener(AccessoryHandler listener) {
        this.accessoryHandler = listener;
    }

    public void setOnClickDownloadADProgressListener(StyleListAdapter.OnItemStateListener listener) {
        this.downloadAdListener = listener;
    }

    /**
     * Delays the hint fade-out in three hops: scheduleHide posts hideTask after 2000 ms, hideTask
     * sends message 1 to HintHandler, and HintHandler starts hideAnimator.
     */
    public class HintHider {
        private Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(1).sendToTarget();
            }
        };
        private HintHandler handler = new HintHandler();

        public void scheduleHide() {
            // Removing the pending task first keeps only one fade-out queued, timed from the
            // latest call.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 2000);
        }

        public class HintHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 starts the fade; any other code is ignored.
                if (msg.what == 1) {
                    if (hideAnimator == null) {
                        hideAnimator = ObjectAnimator.ofFloat(hintLayout, "alpha",
                            1f, 0f);
                        hideAnimator.setDuration(500);
                        // The listener is added only when the animator is created, so reusing the
                        // animator does not stack duplicate callbacks.
                        hideAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                //正在播放动画，不可以进行其他操作
                                animating = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Setting the layout to GONE at the end of the fade-out means the
                                // next height change takes the fade-in path in
                                // onStyleItemSelected.
                                hintLayout.setVisibility(View.GONE);
                                animating = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                // A cancelled fade-out clears animating but leaves the layout
                                // VISIBLE at whatever alpha it had reached.
                                animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                    hideAnimator.start();
                }
            }

        }
    }
}
