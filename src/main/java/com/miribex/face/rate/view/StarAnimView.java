/*
 * Builds five fixed-size stars in the constructor; each click handler calls select with its
 * 1-based position, which updates the selected state of every star and then notifies the listener
 * if one is set.
 */
package com.miribex.face.rate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.face.rate.R;

/**
 * A row of five stars: a tap on the n-th star lights stars 1..n and reports n.
 */
public class StarAnimView extends LinearLayout {

    public interface OnStarSelectedListener {
        void onStarSelected(int index);
    }

    private OnStarSelectedListener listener;

    public StarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Stars are 40 dp square, converted to pixels; margins of size / 8 give 5 dp on each side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.lib2_face_rate_star);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            // A per-iteration copy, since the lambda cannot capture the changing loop variable i.
            final int count = i;
            star.setOnClickListener(v -> select(count));
            addView(star, params);
        }
    }

    private void select(int count) {
        // Child indexes are 0-based, so count 3 selects children 0, 1 and 2 and clears the rest.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i < count);
        if (listener != null) listener.onStarSelected(count);
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }
}
