/*
 * Taps each home tile in turn and checks both the activity it starts and the static routing values
 * it sets: the picker's target and the tags that choose the hair material. Media read permissions
 * are granted first. The test also checks that the first back press keeps home open and the second
 * finishes it.
 */
package com.sg.zenrilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sg.zenrilix.R;
import com.sg.zenrilix.aibox.AIBoxEffectListActivity;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.RemoteHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.material.MaterialTags;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Clicks the view and returns the class of the activity home asked to start; because that
     * intent is taken off the queue, each tap sees only its own start.
     */
    private static Class<?> tap(Activity home, View view) {
        view.performClick();
        return classOf(home);
    }

    private static Class<?> classOf(Activity activity) {
        try {
            return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming a class that cannot be loaded fails as an assertion rather than
            // an error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void routesEachTileAndExitsOnTheSecondBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_sub_btn).getVisibility());

        assertEquals(SgSinglePhotoSelectorActivity.class, tap(home, home.findViewById(R.id.iv_boy)));
        assertEquals(1, SgSinglePhotoSelectorActivity.pickTarget);
        assertEquals("boy", MaterialTags.girlTag);
        assertEquals(SgSinglePhotoSelectorActivity.class, tap(home, home.findViewById(R.id.iv_makeup)));
        assertEquals(0, SgSinglePhotoSelectorActivity.pickTarget);
        ViewGroup girls = home.findViewById(R.id.girls_container);
        // The fourth child of the girls row must route to the picker, setting the tags to girl and
        // curl.
        assertEquals(SgSinglePhotoSelectorActivity.class, tap(home, girls.getChildAt(3)));
        assertEquals(1, SgSinglePhotoSelectorActivity.pickTarget);
        assertEquals("girl", MaterialTags.girlTag);
        assertEquals("curl", MaterialTags.longTag);
        assertEquals(AIBoxEffectListActivity.class, tap(home, home.findViewById(R.id.btn_pick)));
        assertEquals(RemoteHomeActivity.class, tap(home, home.findViewById(R.id.iv_header)));
        assertEquals(BillingActivity.class, tap(home, home.findViewById(R.id.home_sub_btn)));

        home.onBackPressed();
        assertFalse(home.isFinishing());
        // Only the second press in a row finishes home; the first only leaves it running.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
