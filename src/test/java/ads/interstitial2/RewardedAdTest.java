/*
 * Runs a rewarded placement end to end under Robolectric. The manager is asked to show the ad, the
 * background config read and the main looper are drained, and a view in the ad's dialog is then
 * clicked to check the order of listener calls. Remote Config defaults are loaded from the app's
 * XML first, so the placement reads those values.
 */
package ads.interstitial2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sg.zenrilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Test
    public void theRewardedAdCallsBackShownThenEarnedThenClosed() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();

        InterstitialManager.getInstance("ai_reward").showAd(activity, 15000, new InterstitialManager.ShowListener() {
            @Override public void showSucc() { calls.add("showSucc"); }
            @Override public void showFail(int i) { calls.add("showFail"); }
            @Override public void onAdTimeOut() { calls.add("onAdTimeOut"); }
            @Override public void reloadAd() { calls.add("reloadAd"); }
            @Override public void onAdColse() { calls.add("onAdColse"); }
            @Override public void onAdEarn() { calls.add("onAdEarn"); }
        });
        // Waits on a task queued after the show call's background work; the test expects that work
        // to be done once this task has run. It fails after five seconds.
        CountDownLatch configRead = new CountDownLatch(1);
        background.BackgroundExecutor.get().execute(configRead::countDown);
        assertTrue(configRead.await(5, TimeUnit.SECONDS));
        // idle runs what the background work posted back to the main thread; idleFor then advances
        // the fake clock 300 ms so delayed steps come due too.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // reloadAd arrives before showSucc, and there is no timeout, failure or close yet.
        assertEquals(Arrays.asList("reloadAd", "showSucc"), calls);

        Dialog ad = ShadowDialog.getLatestDialog();
        // The click goes to the second child of the first view under android.R.id.content, so the
        // test depends on that view order in the ad's layout.
        ViewGroup screen = (ViewGroup) ad.findViewById(android.R.id.content);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click delivers onAdEarn before onAdColse, after the earlier two calls.
        assertEquals(Arrays.asList("reloadAd", "showSucc", "onAdEarn", "onAdColse"), calls);
    }
}
