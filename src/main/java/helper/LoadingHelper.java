/*
 * show swaps whatever the container holds for a new spinner, centred, and then makes the container
 * visible.
 */
package helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinning progress indicator in a container of the screen.
 */
public class LoadingHelper {

    public static void show(Context context, ViewGroup container) {
        ProgressBar progressBar = new ProgressBar(context);
        // Clearing first means repeated calls leave one spinner rather than a stack; the centring
        // relies on FrameLayout params.
        container.removeAllViews();
        container.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.setVisibility(View.VISIBLE);
    }
}
