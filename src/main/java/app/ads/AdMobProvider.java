/*
 * Wraps an AdMob banner AdView. load builds the view sized to the screen width and defers the
 * request to the main looper through AdMobLoadTask, whose listener sets loaded and reports to the
 * callback. show then moves the view into the given container.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobProvider extends AdProvider {

    AdView adView;
    boolean loaded = false;

    public AdMobProvider(String id) {
        this.adUnitId = id;
    }

    private AdSize getAdSize(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp with rounding. For example, 1080 px at density 2.75 is
        // 392.7 dp, and adding 0.5 before truncating gives 393.
        int adWidth = (int) (widthPixels / density + 0.5f);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context, adWidth);
    }

    @Override
    public void load(Activity activity, LoadCallback callback) {
        adView = new AdView(activity.getApplicationContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdSize(activity.getApplicationContext()));
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new AdMobLoadTask(this, callback));
    }

    @Override
    public void show(Activity activity, ViewGroup container, ShowCallback callback) {
        // If the ad is not loaded, a show failure is reported. A null view returns without any
        // callback. loaded is not reset here.
        if(!loaded) {
            if(callback != null) {
                callback.onShowFailed(this);
            }
            return;
        }

        if(adView == null) return;

        if(loaded) {
            container.removeAllViews();
            try {
                // A view can have only one parent, so whatever parent held it is cleared before
                // addView.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null && parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            } catch(Exception ex) {

            }
            container.addView(adView);
            if(callback != null) {
                callback.onShown(this);
            }
        }
    }

    @Override
    public void resume() {

    }
}
