/*
 * Opens the paywall from the home screen's subscribe button and checks its prices, a failed
 * subscription and a restore. Subscribing shows the error toast, leaves the user unpaid and keeps
 * the screen open. A yearly purchase recorded in StandInPlayStore and found by restore turns
 * vipStatus on and closes the paywall. The After method clears the recorded purchase and the flag,
 * which are static.
 */
package com.sg.zenrilix.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.StandInPlayStore;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallJobTest {

    @After
    public void forgetPurchases() {
        StandInPlayStore.clearPurchases();
        HairStyleApplication.vipStatus.setValue(Boolean.FALSE);
    }

    @Test
    public void theOffersShowSubscribingStaysUnpaidAndARestoredPurchaseClosesTheScreen() {
        // The process lifecycle provider is set up before the home screen, since Robolectric does
        // not start manifest providers itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_sub_btn).performClick();
        BillingActivity paywall = Robolectric.buildActivity(BillingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling lets the offer details arrive and fill the two price labels.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$4.99", ((TextView) paywall.findViewById(R.id.monthly_period)).getText().toString());
        assertEquals("$29.99", ((TextView) paywall.findViewById(R.id.yearly_period)).getText().toString());

        paywall.findViewById(R.id.yearly_plan).performClick();
        // A subscription attempt after choosing the yearly plan ends in the error toast, with the
        // flag still false and the paywall still open.
        paywall.findViewById(R.id.get_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown error,please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, HairStyleApplication.vipStatus.getValue());
        assertFalse(paywall.isFinishing());

        // Once a yearly purchase is recorded, restore finds it, sets the flag and finishes the
        // screen.
        StandInPlayStore.recordPurchase("yearly");
        paywall.findViewById(R.id.restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, HairStyleApplication.vipStatus.getValue());
        assertTrue(paywall.isFinishing());
    }
}
