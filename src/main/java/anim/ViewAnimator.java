/*
 * Both methods run a 200 ms slide on the list and keep the mask visible until the slide ends.
 */
package anim;

import android.view.View;

/**
 * Slides a tool's colour list in and out; the touch mask above it takes touches while the list
 * moves.
 */
public class ViewAnimator {
    private static final long DURATION = 200;

    public static void show(View list, final View mask) {
        mask.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        // The list starts one full height below its place, so it slides up into view. Before the
        // first layout getHeight is 0, so the list then appears without moving.
        list.setTranslationY(list.getHeight());
        list.animate().translationY(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                mask.setVisibility(View.GONE);
            }
        });
    }

    public static void hide(final View list, final View mask) {
        mask.setVisibility(View.VISIBLE);
        list.animate().translationY(list.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the list's size, so the next show can still slide by its height.
                list.setVisibility(View.INVISIBLE);
                mask.setVisibility(View.GONE);
            }
        });
    }
}
