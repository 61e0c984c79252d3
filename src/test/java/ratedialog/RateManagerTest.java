/*
 * Drives RateManager's rate dialog in a Robolectric activity and checks which activity it starts.
 * With the star style, clicking a star and then the rate button must close the dialog and open
 * either the store listing or a feedback mail. With the button style, the positive button opens
 * the store and the negative one opens nothing. maxTimes caps how often showRateDialog agrees to
 * show.
 */
package ratedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.miribex.face.rate.R;
import com.miribex.face.rate.view.StarAnimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rateconfig.RateConfig;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup takes the AppCompatActivity through create, start and resume, so a dialog can be
        // shown on it.
        activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    /**
     * Every test shares these settings and varies only maxTimes or the style.
     */
    private static RateConfig config(long maxTimes) {
        RateConfig config = new RateConfig();
        config.setAskEnabled("true");
        config.setRate(100);
        config.setUser(3);
        config.setMaxTimes(maxTimes);
        config.setStyleShow("star");
        config.setLanguage("all");
        return config;
    }

    private Intent rate(int stars) {
        assertTrue(RateManager.getInstance(activity).showRateDialog(config(3), activity, "Hair Style", "What can we do better?"));
        // Stars are the StarAnimView's children in order, so n stars clicks child n - 1; for five
        // stars that is child 4.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((StarAnimView) dialog.findViewById(R.id.star_Anim)).getChildAt(stars - 1).performClick();
        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity returns and removes the next intent the activity started, or null
        // if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStoreListing() {
        Intent store = rate(5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent uses the market scheme with this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void fewerStarsOpenFeedback() {
        Intent feedback = rate(4);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // With four stars, the title and message passed to showRateDialog become the mail's
        // subject and body.
        assertEquals("Hair Style", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("What can we do better?", feedback.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theDialogIsAskedAtMostMaxTimes() {
        assertTrue(RateManager.getInstance(activity).showRateDialog(config(1), activity, "Hair Style", ""));
        ShadowDialog.getLatestDialog().dismiss();
        // With maxTimes 1, the second request is refused after one showing.
        assertFalse(RateManager.getInstance(activity).showRateDialog(config(1), activity, "Hair Style", ""));
    }

    @Test
    public void theTwoButtonStyleRatesInTheStore() {
        RateConfig config = config(3);
        config.setStyleShow("button");
        assertTrue(RateManager.getInstance(activity).showRateDialog(config, activity, "Hair Style", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTwoButtonStylesNotNowOpensNothing() {
        RateConfig config = config(3);
        config.setStyleShow("button");
        assertTrue(RateManager.getInstance(activity).showRateDialog(config, activity, "Hair Style", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        // Not now must close the dialog without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
