package app.facemask;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obvivex.libbeautycommon.detector.SgFaceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorTest {

    @Test
    public void standInFindsNoFaceAndReportsNull() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 170, 140));
        final boolean[] called = {false};
        final SgFaceInfo[][] result = {new SgFaceInfo[1]};
        new FaceDetector().detectAsync(RuntimeEnvironment.getApplication(), photo,
                new FaceDetector.FaceCallback() {
                    @Override
                    public void onResult(SgFaceInfo[] faces) {
                        called[0] = true;
                        result[0] = faces;
                    }
                });
        for (int i = 0; i < 1000 && !called[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(called[0]);
        assertNull(result[0]);
    }
}
