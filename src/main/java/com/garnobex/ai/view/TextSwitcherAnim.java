/*
 * Drives a TextSwitcher that cycles through three fixed waiting messages with slide-in and
 * slide-out animations. The constructor installs the view factory first, then fills the message
 * list and calls setData, which shows the first message after 1300 ms and starts the flipping
 * loop. The loop is one Runnable that swaps to the next message and reposts itself every 1800 ms
 * while isFlipping is true. startFlipping and stopFlipping can be called from outside to restart
 * or halt that loop.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garnobex.ai.R;

import java.util.ArrayList;
import java.util.List;

public class TextSwitcherAnim {

    /**
     * 下标
     */
    private int index = 0;
    private Context mActivity;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * object, which must have one.
     */
    private Handler handler = new Handler();
    /**
     * Read by the loop runnable; once cleared it neither changes the text nor reposts.
     */
    private boolean isFlipping = false;
    /**
     * 警告文字集合
     */
    private List<String> mWarningTextList = new ArrayList<>();

    /**
     * 构造器
     *
     * @param mIndeterminateProgressDialog 当前Activity Dialog窗口
     * @param mTextSwitcher                负责警告文字切换的 TextSwitcher
     */
    public TextSwitcherAnim(Context mIndeterminateProgressDialog, TextSwitcher mTextSwitcher) {
        this.mActivity = mIndeterminateProgressDialog;
        // Must be assigned before initView, which configures this switcher.
        this.mTextSwitcher = mTextSwitcher;
        // The factory has to be installed before initData leads to any setText call, since the
        // switcher draws its text views from that factory.
        initView();
        initData();
    }

    private void initData() {
        mWarningTextList.add("     Processing..     ");
        mWarningTextList.add("Just a moment, please..");
        mWarningTextList.add("   Hold on, making..   ");
        setData();
    }

    private void setData() {
        // A single message is shown at once and never flips, because startFlipping and
        // stopFlipping ignore lists of one or fewer.
        if (mWarningTextList.size() == 1) {
            mTextSwitcher.setText(mWarningTextList.get(0));
            index = 0;
        }

        if (mWarningTextList.size() > 1) {
            // With several messages, the first is set at 1300 ms and the first swap comes at 1800
            // ms, so the loop starts from index 0 and moves to index 1.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mTextSwitcher.setText(mWarningTextList.get(0));
                            index = 0;
                        }
                    }, 1300
            );
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
            startFlipping();
        }
    }

    private void setTextSwitcher() {
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Every child view is a full-size, centered, single-line white label at 17sp,
                // ellipsized in the middle when the text is too long.
                TextView t = new TextView(mActivity);
                t.setSingleLine();
                t.setTextSize(17);
                t.setTextColor(Color.WHITE);
                t.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                t.setSingleLine();
                t.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                tp.gravity = Gravity.CENTER;
                t.setLayoutParams(tp);
                t.setPadding(25, 0, 25, 0);
                return t;
            }
        });
    }

    public void startFlipping() {
        if (mWarningTextList.size() > 1) {
            // Removing any pending run before reposting keeps repeated calls from queuing two
            // loops that would flip twice as fast.
            handler.removeCallbacks(runnable);
            isFlipping = true;
            handler.postDelayed(runnable, 1800);
        }
    }

    public void stopFlipping() {
        if (mWarningTextList.size() > 1) {
            isFlipping = false;
            // Only the loop runnable is removed; the one-shot first-message post from setData can
            // still fire.
            handler.removeCallbacks(runnable);
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (isFlipping) {
                // With three messages, index goes 1, 2, then 3, and 3 % 3 shows the first message
                // again before index is reset to 0, so it stays between 0 and size-1 between runs.
                index++;
                mTextSwitcher.setText(mWarningTextList.get(index % mWarningTextList.size()));
                if (index == mWarningTextList.size()) {
                    index = 0;
                }
                startFlipping();
            }
        }
    };

    /**
     * 负责警告文字切换的 TextSwitcher
     */
    private TextSwitcher mTextSwitcher;

    private void initView() {
        setTextSwitcher();
    }

}
