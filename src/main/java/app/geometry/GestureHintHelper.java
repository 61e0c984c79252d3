/*
 * Shows a full-screen gesture hint overlay at most once per hint type and records in preferences
 * that it has been shown.
 */
package app.geometry;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.sg.zenrilix.R;
import com.sg.zenrilix.view.GestureHelpView;

import prefs.PrefsHelper;

public class GestureHintHelper {
    /**
     * Shows the hint only when no marker string is stored for the type; the key for "wig", for
     * example, is first_launch_sticker_wig.
     */
    private static void showHintOnce(Context context, ViewGroup viewGroup, String type, int resId){
        final String HAIRSTYLE_LAUNCH_PREFS = "hairstyle_launch_times";
        final String FIRST_LAUNCH_PREFIX = "first_launch_sticker_";
        if(PrefsHelper.getString(context, HAIRSTYLE_LAUNCH_PREFS, FIRST_LAUNCH_PREFIX + type) == null){
            // The marker is written before the view is added, so the hint will not come back on
            // any later call, however it is dismissed.
            PrefsHelper.putString(context, HAIRSTYLE_LAUNCH_PREFS, FIRST_LAUNCH_PREFIX + type, "has_launch");
            GestureHelpView view = new GestureHelpView(context);
            view.showGesture(resId, context.getResources().getString(R.string.i_know));
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Fades the overlay in from transparent to opaque over 1000 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
            animator.setDuration(1000);
            animator.start();
        }
    }

    // 显示滑动操作提示.
    public static void showWigHint(Context context, ViewGroup viewGroup) {
        showHintOnce(context, viewGroup, "wig", R.drawable.hairstyle_sticker_gesture_hint);
    }
}
