package com.obvivex.libbeautycommon.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The one-key beautify animation: a light bar sweeps down over the photo once, then the dialog
 * that shows this view is dismissed and the listener told.
 */
public class OneKeyFairLoadingView extends View {
    private static final long DURATION = 1500;

    public interface OnAutoFairAnimListener {
        void onAutoFairAnimFinished();
    }

    private final Dialog dialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAutoFairAnimListener listener;
    private ValueAnimator animator;
    private float progress;

    public OneKeyFairLoadingView(Context context, Dialog dialog) {
        super(context);
        this.dialog = dialog;
        paint.setColor(0xCCFFFFFF);
    }

    public void setOnAutoFairAnimListener(OnAutoFairAnimListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onAutoFairAnimFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = progress * getHeight();
        float band = getHeight() / 40f;
        canvas.drawRect(0, y - band, getWidth(), y + band, paint);
    }
}
