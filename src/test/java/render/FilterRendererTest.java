package render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {
    @Test
    public void rendersBitmapOfSourceSize() {
        Bitmap photo = Bitmap.createBitmap(41, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 90));
        photo.setPixel(3, 29, Color.BLUE);
        GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();
        filter.setBrightness(0.2f);
        final Bitmap[] out = new Bitmap[1];
        FilterRenderer.render(photo, filter, b -> out[0] = b);
        assertEquals(41, out[0].getWidth());
        assertEquals(30, out[0].getHeight());
        // GL draws nothing on this host, so the photo comes back as it went in, the right way up
        assertEquals(Color.rgb(200, 120, 90), out[0].getPixel(3, 0));
        assertEquals(Color.BLUE, out[0].getPixel(3, 29));
    }
}
