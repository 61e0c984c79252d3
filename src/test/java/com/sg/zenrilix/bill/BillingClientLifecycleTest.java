/*
 * Tests BillingClientLifecycle against StandInPlayStore. With no purchase, the subscriber flag
 * stays false and both offers load. A recorded yearly purchase found by queryPurchases turns
 * HairStyleApplication.vipStatus on, and a subscriber's save then shows no interstitial. The
 * recorded purchases and the flag are static, so each test resets them afterwards.
 */
package com.sg.zenrilix.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.StandInPlayStore;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads3.AdDisplayManager;
import app.ads3.AdFrequencyPolicy;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {

    /** Android starts the providers the manifest declares before the app; Robolectric leaves that to the test. */
    @Before
    public void startProcessLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void forgetPurchases() {
        StandInPlayStore.clearPurchases();
        // vipStatus is app-wide and outlives the test, so it is set back to false to keep the paid
        // state out of later tests.
        HairStyleApplication.vipStatus.setValue(Boolean.FALSE);
    }

    @Test
    public void withNoPurchaseTheStartLeavesTheUserUnpaidAndListsBothOffers() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling first runs the work the application posted at startup, before the billing client
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        BillingClientLifecycle billing = BillingClientLifecycle.getInstance(app);
        billing.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, HairStyleApplication.vipStatus.getValue());
        // After a single idle, the details for both the monthly and the yearly id must be
        // available.
        assertNotNull(billing.getSkuDetails("monthly"));
        assertNotNull(billing.getSkuDetails("yearly"));
    }

    @Test
    public void aRecordedPurchaseFoundByRestoreTurnsTheFlagOnAndHidesAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        StandInPlayStore.recordPurchase("yearly");

        BillingClientLifecycle.getInstance(app).queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, HairStyleApplication.vipStatus.getValue());

        // the save interstitial an unpaid user gets (AdFrequencyPolicyTest) is skipped for a subscriber
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        // One save is counted before asking for the save ad.
        AdFrequencyPolicy.incrementSaveCount();
        AdDisplayManager.showAdForAction(Robolectric.buildActivity(Activity.class).setup().get(), "save");
        // Waits up to 5 s for a task queued on the background executor to run, then gives the main
        // looper one second. Only after that are the two checks made: no dialog was shown and the
        // daily count stayed 0.
        CountDownLatch configRead = new CountDownLatch(1);
        background.BackgroundExecutor.get().execute(configRead::countDown);
        assertTrue(configRead.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AdFrequencyPolicy.getDailyCount());
    }
}
