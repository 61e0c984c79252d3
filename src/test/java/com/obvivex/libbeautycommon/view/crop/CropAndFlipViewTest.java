/*
 * Builds two-colour bitmaps and puts them in the shared BmpData source and face-region fields. It
 * then drives CropAndFlipView through its bottom menu and its accept button. It checks that both
 * shared bitmaps were replaced by mirrored square crops and that the activity is finishing. The
 * After hook recycles the cached bitmaps so later tests start without them.
 */
package com.obvivex.libbeautycommon.view.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvivex.libbeautycommon.R;
import com.obvivex.libbeautycommon.data.BmpData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The crop-and-flip tool as its menu drives it: mirror, pick 1:1, accept.
 */
@RunWith(RobolectricTestRunner.class)
public class CropAndFlipViewTest {

    @After
    public void clear() {
        BmpData.recycleAllCacheBmp();
    }

    @Test
    public void flipThenSquareCropsTheMirroredPictureAndItsMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BmpData.sSrcBmp = halves(40, 20, Color.RED, Color.BLUE);
        BmpData.sFaceRegionBmp = halves(20, 10, Color.WHITE, Color.BLACK);
        CropAndFlipView view = new CropAndFlipView(activity);
        activity.setContentView(view);

        ViewGroup menu = (ViewGroup) ((ViewGroup) view.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        // Menu items are clicked by index, 3 and 7, so adding or reordering items changes what the
        // clicks below do.
        assertEquals(12, menu.getChildCount());
        menu.getChildAt(3).performClick(); // flip left to right
        menu.getChildAt(7).performClick(); // 1:1
        view.findViewById(R.id.overlayAccept).performClick();

        Bitmap crop = BmpData.sSrcBmp;
        // A 1:1 crop of the 40x20 source is 20x20. After mirroring, the blue half is on the left,
        // so column 0 is blue and column 19 is red.
        assertEquals(20, crop.getWidth());
        assertEquals(20, crop.getHeight());
        assertEquals(Color.BLUE, crop.getPixel(0, 10));
        assertEquals(Color.RED, crop.getPixel(19, 10));
        Bitmap mask = BmpData.sFaceRegionBmp;
        // The 20x10 mask is cropped to half the source crop's width, 10, and mirrored the same
        // way, so black is on the left and white on the right.
        assertEquals(10, mask.getWidth());
        assertEquals(Color.BLACK, mask.getPixel(0, 5));
        assertEquals(Color.WHITE, mask.getPixel(9, 5));
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills the whole bitmap with the right colour, then clips the canvas to columns 0 to w/2 and
     * paints that part with the left colour. For w = 40, columns 0–19 take the left colour and
     * columns 20–39 the right one.
     */
    private static Bitmap halves(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        Canvas canvas = new Canvas(b);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(left);
        return b;
    }
}
