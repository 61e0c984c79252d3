/*
 * Toggles one given view between VISIBLE and GONE; startLoading and stopLoading are aliases of
 * start and stop.
 */
package helper;

import android.app.Activity;
import android.view.View;

/**
 * The loading animation shown while an AI result is made: the given view shows and hides.
 */
public class AdController {
    private final View loadingView;

    public AdController(Activity activity, View loadingView) {
        this.loadingView = loadingView;
    }

    public void start() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stop() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        loadingView.setVisibility(View.GONE);
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }
}
