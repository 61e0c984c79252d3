/*
 * Checks that a fresh boot creates HairStyleApplication, that its static VIP status holds FALSE
 * rather than null or TRUE, and that the user counts as new.
 */
package com.sg.zenrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HairStyleApplicationTest {

    @Test
    public void bootsUnpaid() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HairStyleApplication);
        assertEquals(Boolean.FALSE, HairStyleApplication.vipStatus.getValue());
        assertTrue(HairStyleApplication.isNewUser);
    }
}
