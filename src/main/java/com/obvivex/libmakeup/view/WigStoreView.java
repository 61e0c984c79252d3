/*
 * A store panel that can slide itself off screen, hiding an optional overlay once the slide
 * finishes. Each attach to a window logs one analytics event, and each detach clears the animation
 * on the refresh button.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.obvivex.libmakeup.R;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

import app.makeup.list.ColorSource;

public class WigStoreView extends FrameLayout {
	private View overlayView;
	
	/**
	 * Moves the view down by its own height over 300ms; the overlay, if set, stays visible while
	 * the slide runs.
	 */
	public void slideOut() {
		if (overlayView != null) {
			overlayView.setVisibility(View.VISIBLE);
		}
		// Clears any running animation first, so a repeated call starts from the view's rest
		// position.
		clearAnimation();
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getHeight());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is set to GONE only when the slide ends, so it stays drawn while it
				// moves.
				setVisibility(View.GONE);
				if (overlayView != null) {
					overlayView.setVisibility(View.GONE);
				}
			}
		});
		animation.setDuration(300);
		setAnimation(animation);	
		animation.start();
	}
	
	public void setOnWigStoreItemSelectListener(ColorSource listener) {
		
	}
	
	public void reportEvent(String value) {
		// Builds a map with a single entry whose key matches the event name.
		Map<String, String> map = new HashMap<String, String>();
		map.put("A_HairStyleStore_Event", value);
		Analytics.logEvent("A_HairStyleStore_Event", map);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Logs once per attach, so re-adding the view logs again.
		reportEvent("onresume");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		findViewById(R.id.btn_refresh).clearAnimation();
	}

	protected WigStoreView() {
		super(null);
	}

	public WigStoreView(Context context) {
		super(context);
	}

	public WigStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
