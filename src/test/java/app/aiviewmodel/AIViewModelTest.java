package app.aiviewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.box.libaitool.activity.AITemplateBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AIViewModelTest {

    @Test
    public void generationAddsTheResult() throws Exception {
        AIViewModel model = new AIViewModel(RuntimeEnvironment.getApplication());
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        model.resultBitmaps.setValue(bitmaps);
        AITemplateBean template = new AITemplateBean();
        template.setAi_types(new JSONArray("[\"hair_a\",\"hair_b\"]"));
        model.template.setValue(template);

        model.startProcessing(false, 15, 1);
        for (int i = 0; i < 200 && model.resultBitmaps.getValue().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        assertEquals(2, model.resultBitmaps.getValue().size());
        assertEquals(40, model.resultBitmaps.getValue().get(1).getWidth());
        assertFalse(model.processing.getValue());
    }
}
