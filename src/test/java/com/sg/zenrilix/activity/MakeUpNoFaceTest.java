package com.sg.zenrilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obvivex.libbeautycommon.data.BmpData;
import com.sg.zenrilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import imaging.FaceSample;

@RunWith(RobolectricTestRunner.class)
public class MakeUpNoFaceTest {

    @Test
    public void standInFindsNoFaceSoTheTipsShowAndTheManualFitBuildsTheRegionMasks() throws Exception {
        BmpData.recycleAllCacheBmp();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(photo);
        FaceSample.photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeUpActivity.class)
                .putExtra("uri", Uri.fromFile(photo));
        MakeUpActivity activity = Robolectric.buildActivity(MakeUpActivity.class, intent).setup().get();

        Dialog tips = null;
        for (int i = 0; i < 1000 && tips == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.sg_hair_change_cancel) != null) {
                tips = latest;
            }
        }
        assertNotNull(tips);
        tips.findViewById(R.id.sg_hair_change_cancel).performClick();
        View handle = activity.findViewById(R.id.tpv_adjust_one);
        assertEquals(View.VISIBLE, ((View) handle.getParent()).getVisibility());

        // the three handles fit the face; its region masks follow
        activity.findViewById(R.id.fine_adjust_layout).performClick();
        for (int i = 0; i < 1500 && BmpData.sHairRegionBmp == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(BmpData.sFaceRegionBmp);
        assertNotNull(BmpData.sAcneMarkBmp);
        assertNotNull(BmpData.sHairRegionBmp);
    }
}
