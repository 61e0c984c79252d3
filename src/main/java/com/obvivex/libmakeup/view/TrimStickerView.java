/*
 * A sticker toolbar whose alpha and rotate buttons share one seek bar. Each click hides the bar
 * first; only alpha and rotate show it again, with the value last saved for that mode. Bar changes
 * are written to static fields, so the saved values are shared by all instances and outlive a
 * single view.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obvivex.libmakeup.R;

public class TrimStickerView extends FrameLayout implements View.OnClickListener {
	private SeekBar seekBar;
	/**
	 * 0 means alpha and 1 means rotate; this decides which static field onProgressChanged updates.
	 */
	private int mode;
	/**
	 * Defaults are 100 for alpha and 50 for rotate until the bar writes new values.
	 */
	private static int alphaProgress = 100;
	private static int rotateProgress = 50;

	public TrimStickerView(Context context) {
		super(context);
		initViews();
	}

	public TrimStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Both constructors end here, so the layout is inflated and listeners are attached however the
	 * view is created.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_trim_sticker,
				this, true);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_alpha).setOnClickListener(this);
		findViewById(R.id.btn_flip).setOnClickListener(this);
		findViewById(R.id.btn_rotate).setOnClickListener(this);
		findViewById(R.id.btn_zoom_out).setOnClickListener(this);
		findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		seekBar = findViewById(R.id.seekbar_trim_sticker);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The object these changes are applied to is always null here
				if (mode == 0) {
					alphaProgress = progress;
					throw new NullPointerException();
				} else if (mode == 1) {
					rotateProgress = progress;
					throw new NullPointerException();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Hidden before the id check, so any button other than alpha or rotate leaves the bar
		// hidden.
		seekBar.setVisibility(View.GONE);
		// The object the sticker actions are applied to is always null here
		if (id == R.id.btn_reset) {
			throw new NullPointerException();
		} else if (id == R.id.btn_alpha) {
			seekBar.setVisibility(View.VISIBLE);
			// The mode is set before setProgress so that the bar's change callback sees the new
			// mode.
			mode = 0;
			seekBar.setProgress(alphaProgress);
		} else if (id == R.id.btn_flip) {
			throw new NullPointerException();
		} else if (id == R.id.btn_rotate) {
			seekBar.setVisibility(View.VISIBLE);
			mode = 1;
			seekBar.setProgress(rotateProgress);
		} else if (id == R.id.btn_zoom_out) {
			throw new NullPointerException();
		} else if (id == R.id.btn_zoom_in) {
			throw new NullPointerException();
		}
	}
}
