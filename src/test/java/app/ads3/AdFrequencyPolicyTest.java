/*
 * Checks the interstitial frequency rules against Remote Config values. Defaults from the app's
 * XML are loaded before and after every test, and single keys are overridden through
 * setDefaultsAsync. Two tests go through AdDisplayManager and wait for its background config read
 * and then the main looper. The rest call AdFrequencyPolicy's static checks directly, whose
 * counters live in that class.
 */
package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyPolicyTest {

    /**
     * Runs both before and after, so a key overridden by one test is not what the next test reads.
     */
    @Before
    @After
    public void setDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * Each call replaces the whole default set with this single key.
     */
    private static void set(String key, int value) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap(key, value));
    }

    @Test
    public void anUnpaidUserGetsTheSaveInterstitialAndThePolicyCountsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Raises the save count first, so the save action is checked with one save already
        // recorded.
        AdFrequencyPolicy.incrementSaveCount();

        AdDisplayManager.showAdForAction(activity, "save");
        CountDownLatch configRead = new CountDownLatch(1);
        background.BackgroundExecutor.get().execute(configRead::countDown);
        assertTrue(configRead.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The interstitial shows as a dialog; after it the daily count is 1 and the interval has
        // restarted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AdFrequencyPolicy.getDailyCount());
        assertFalse(AdFrequencyPolicy.intervalElapsed());
    }

    /** A second tap while the first ad is still being fetched shows the user one ad, counted once. */
    @Test
    public void aSecondRequestWhileTheFirstLoadsShowsTheInterstitialOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdDisplayManager.showInterstitialAd(activity);
        awaitConfigRead();
        // Occupies the background executor for up to five seconds, so the second request's config
        // read waits behind this blocker while the main looper moves the first request on.
        CountDownLatch slowRead = new CountDownLatch(1);
        background.BackgroundExecutor.get().execute(() -> {
            try { slowRead.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
        });
        AdDisplayManager.showInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Released only after the first ad has had 300 ms to show, so the second request finishes
        // while an ad is already up.
        slowRead.countDown();
        awaitConfigRead();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Two requests, one show counted.
        assertEquals(1, AdFrequencyPolicy.getDailyCount());
    }

    /**
     * Returns once a task queued after the earlier background work has run, and fails the test
     * after five seconds.
     */
    private static void awaitConfigRead() throws InterruptedException {
        CountDownLatch configRead = new CountDownLatch(1);
        background.BackgroundExecutor.get().execute(configRead::countDown);
        assertTrue(configRead.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void theUserTypeRulePicksNewReturningOrAllUsers() {
        // For a new user, 1 matches and 2 and 0 do not; for a returning user, both 2 and 3 match.
        HairStyleApplication.isNewUser = true;
        set("Allinter_user", 1);
        assertTrue(AdFrequencyPolicy.userTypeMatches());
        set("Allinter_user", 2);
        assertFalse(AdFrequencyPolicy.userTypeMatches());
        set("Allinter_user", 0);
        assertFalse(AdFrequencyPolicy.userTypeMatches());
        HairStyleApplication.isNewUser = false;
        set("Allinter_user", 2);
        assertTrue(AdFrequencyPolicy.userTypeMatches());
        set("Allinter_user", 3);
        assertTrue(AdFrequencyPolicy.userTypeMatches());
    }

    @Test
    public void adsWaitForTheFirstSavesThenStopAtTheDailyCapAndKeepTheirInterval() {
        set("AllInter_firstshow", 2);
        // With AllInter_firstshow at 2, one save is not enough and the second reaches the
        // threshold.
        AdFrequencyPolicy.incrementSaveCount();
        assertFalse(AdFrequencyPolicy.isFirstShowReached());
        AdFrequencyPolicy.incrementSaveCount();
        assertTrue(AdFrequencyPolicy.isFirstShowReached());

        set("Allinter_maxcount", 2);
        // With a cap of 2, one recorded show stays below it and a second reaches it.
        AdFrequencyPolicy.recordDailyShow();
        assertTrue(AdFrequencyPolicy.belowMaxDailyCount());
        AdFrequencyPolicy.recordDailyShow();
        assertFalse(AdFrequencyPolicy.belowMaxDailyCount());

        // The interval counts as elapsed before any show time is recorded, and again once
        // Allinter_showtimes is 0, so zero removes the wait.
        assertTrue(AdFrequencyPolicy.intervalElapsed());
        AdFrequencyPolicy.recordLastShowTime();
        assertFalse(AdFrequencyPolicy.intervalElapsed());
        set("Allinter_showtimes", 0);
        assertTrue(AdFrequencyPolicy.intervalElapsed());
    }

    @Test
    public void eachActionRollsItsRateAgainstTheLargestRate() {
        Map<String, Object> rates = new HashMap<>();
        rates.put("SaveIn_Rate", 30);
        rates.put("BackIn_Rate", 0);
        rates.put("ENterIn_Rate", 0);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(rates);
        // Save's 30 is the largest rate, so its roll succeeds in all 20 tries while back and
        // enter, at 0, never do; repeating guards against one lucky roll.
        for (int i = 0; i < 20; i++) {
            assertTrue(AdFrequencyPolicy.shouldShowSaveAd());
            assertFalse(AdFrequencyPolicy.shouldShowBackAd());
            assertFalse(AdFrequencyPolicy.shouldShowEnterAd());
        }

        set("SaveIn_Rate", 0);
        // With SaveIn_Rate at 0, neither the save check nor rollAdChance succeeds in 20 tries.
        for (int i = 0; i < 20; i++) {
            assertFalse(AdFrequencyPolicy.shouldShowSaveAd());
            assertFalse(AdFrequencyPolicy.rollAdChance());
        }
    }
}
