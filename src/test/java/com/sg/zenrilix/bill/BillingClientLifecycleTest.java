package com.sg.zenrilix.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.StandInPlayStore;
import com.sg.zenrilix.HairStyleApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        HairStyleApplication.vipStatus.setValue(Boolean.FALSE);
    }

    @Test
    public void withNoPurchaseTheStartLeavesTheUserUnpaidAndListsBothOffers() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        BillingClientLifecycle billing = BillingClientLifecycle.getInstance(app);
        billing.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, HairStyleApplication.vipStatus.getValue());
        assertNotNull(billing.getSkuDetails("monthly"));
        assertNotNull(billing.getSkuDetails("yearly"));
    }

    @Test
    public void aRecordedPurchaseFoundByRestoreTurnsTheFlagOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        StandInPlayStore.recordPurchase("yearly");

        BillingClientLifecycle.getInstance(app).queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, HairStyleApplication.vipStatus.getValue());
    }
}
