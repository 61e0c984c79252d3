/*
 * Makes the platform SeekBar vertical by measuring, sizing and drawing with width and height
 * swapped on a rotated canvas, and replaces touch handling so that higher touches give higher
 * progress. Inside a scrolling container, tracking begins only after the finger passes the touch
 * slop, which leaves the gesture with the parent until then. Otherwise a down starts tracking at
 * once and stops the parent from intercepting. The start and stop of tracking are reported to
 * OnSeekBarTrackingListener.
 */
package com.obvivex.libbeautycommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	// Width and height are swapped because the bar is drawn rotated
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	private int touchSlop;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		// touchSlop is set only by this three-argument constructor; the other two leave it at 0,
		// so in a scrolling container any movement at all starts tracking.
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isInScrollingContainer() {
		return inScrollingContainer;
	}

	public void setInScrollingContainer(boolean isInScrollingContainer) {
		this.inScrollingContainer = isInScrollingContainer;
	}

	private boolean inScrollingContainer = false;

	private void requestParentDisallowIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void setProgressFromTouch(MotionEvent evt) {
		int height = getHeight();
		int available = height - getPaddingTop() - getPaddingBottom();
		int Y = (int) evt.getY();

		float scale;
		float progress = 0;

		if (Y > height - getPaddingBottom()) {
			scale = 0f;
		} else if (Y < getPaddingTop()) {
			scale = 1f;
		} else {
			// Touches below the bottom padding clamp to 0 and touches above the top padding clamp
			// to max, with progressOffset added only in between. For example, with height 200 and
			// padding 10 at top and bottom, available is 180, so Y = 100 gives (180 - 100 + 10) /
			// 180 = 0.5, or half of max plus progressOffset.
			scale = (float) (available - Y + getPaddingTop()) / (float) available;
			progress = this.progressOffset;
		}

		final int max = getMax();

		progress += scale * (float) max;
		setProgress((int) progress);
	}

	float progressOffset;
	private float downY;
	private boolean tracking;
	private OnSeekBarTrackingListener mListener;

	public void startTracking() {
		tracking = true;

		if (mListener != null) {
			mListener.onStartTracking(this);
		}

	}

	public void setOnSeekBarChangeListener2(
			OnSeekBarTrackingListener listener) {
		mListener = listener;
	}

	public void stopTracking() {
		tracking = false;

		if (mListener != null) {
			mListener.onStopTracking(this);
		}
	}

	public interface OnSeekBarTrackingListener {
		void onStartTracking(VerticalSeekBar seekBar);

		void onStopTracking(VerticalSeekBar seekBar);
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 and then shifting by the height maps the horizontal track's start to the
		// bottom of the view and its end to the top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The super call measures as if the bar were horizontal, using the exchanged specs, and
		// the result is then flipped back into a tall box.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (isInScrollingContainer()) {
				downY = event.getY();
			} else {
				setPressed(true);
				invalidate();
				startTracking();
				setProgressFromTouch(event);
				requestParentDisallowIntercept();
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (tracking) {

				setProgressFromTouch(event);
			} else {
				final float y = event.getY();
				if (Math.abs(y - downY) > touchSlop) {
					setPressed(true);
					invalidate();
					startTracking();
					setProgressFromTouch(event);
					requestParentDisallowIntercept();
				}
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:

			if (tracking) {

				setProgressFromTouch(event);
				stopTracking();
				setPressed(false);
			} else {

				// An up while not tracking, such as a tap in a scrolling container that never
				// passed the slop, still sets progress at the tap point and fires both listener
				// calls.
				startTracking();
				setProgressFromTouch(event);
				stopTracking();
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
