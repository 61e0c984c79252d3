/*
 * Builds a 400x600 photo view, a presenter, and the style and colour lists around the shared
 * FilterManager, then drives them through layout, clicks and synthetic touch events. Setup taps
 * style 1, so each test starts with one hair layer drawn as a HAIR rectangle over the PHOTO
 * colour, and checks read pixels from exportBitmap. Every FilterItem is removed before and after
 * each test, and work finished on other threads is polled with waitFor.
 */
package app.hairstyle.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.libbeautycommon.data.BmpData;
import com.sg.zenrilix.R;
import com.sg.zenrilix.view.ChangeHairColorView;
import com.sg.zenrilix.view.ChangeHairStyleView;
import com.sg.zenrilix.view.HairStyleView;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.filter.FilterItem;
import app.filter.FilterManager;
import app.material.MaterialDefaults;
import app.material.MaterialTags;
import imaging.ImageSaver;
import imaging.SaveSupport;

/**
 * The hairstyle editor's parts as its screen joins them: the photo view, the style and colour lists and the
 * presenter (the screen itself joins the compile with the other screens).
 */
@RunWith(RobolectricTestRunner.class)
public class HairStyleEditorTest {
    /**
     * Opaque fill of the sample photo; any pixel outside the hair layer exports as this value.
     */
    private static final int PHOTO = 0xFF88AACC;
    private static final int HAIR = Color.rgb(40, 30, 25); // style 1 of girl/long, a plain rectangle

    private Context context;
    private HairStyleView photoView;
    private FilterManager layers;
    private ChangeHairColorView colors;

    @Before
    public void openEditor() {
        context = RuntimeEnvironment.getApplication();
        // Resets the defaults and sets the tags so the style list shows the girl/long group, whose
        // style 1 is the expected rectangle.
        MaterialDefaults.resetDefaults();
        MaterialTags.girlTag = "girl";
        MaterialTags.longTag = "long";
        layers = FilterManager.create(context);
        // Loops while removeLayer reports a removal, clearing every FilterItem left over from an
        // earlier test.
        while (layers.removeLayer(FilterItem.class)) { }
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The shared BmpData size is set to the photo's 400x600 along with the view's bitmap.
        BmpData.sBmpWidth = 400;
        BmpData.sBmpHeight = 600;
        photoView = new HairStyleView(context);
        // Measured and laid out at exactly 400x600 with no window, before the bitmap is set.
        layout(photoView, 400, 600);
        photoView.setBitmap(photo);
        // The listener hands each style's manager to the photo view and ignores the reset flag.
        HairStylePresenter presenter = new HairStylePresenter(context, (manager, reset) -> photoView.setSticker(manager));
        ChangeHairStyleView styles = new ChangeHairStyleView(context);
        styles.setStyleListener(presenter);
        ChangeHairColorView colors = new ChangeHairColorView(context);
        colors.setColorListener(presenter);
        // init runs after both lists are wired; style 1 is then clicked so a hair layer exists.
        presenter.init();
        tap(styles, R.id.hair_style_recyclerview, R.id.itemThumbSiv, 1);
        this.colors = colors;
    }

    /** The layers are shared by every editor: the next one starts with none. */
    @After
    public void closeEditor() {
        while (layers.removeLayer(FilterItem.class)) { }
    }

    @Test
    public void choosingAStylePutsItsLayerOnThePhotoAndAColourTintsIt() throws Exception {
        // The photo view holds the same FilterManager the test clears, so layer() finds its layer.
        assertEquals(layers, photoView.getSticker());
        // (200,200) lies inside the hair rectangle, and (200,500) lies below it.
        assertEquals(HAIR, photoView.exportBitmap().getPixel(200, 200));
        assertEquals(PHOTO, photoView.exportBitmap().getPixel(200, 500));

        // Kept for an identity check: tinting is detected by the layer's bitmap becoming a
        // different instance.
        Bitmap hair = layer().getState().getBitmap();
        tap(colors, R.id.hair_color_recyclerview, R.id.itemThumbTiv, 3);
        // The tint is painted on the GPU off screen; its result becomes the layer's bitmap.
        waitFor(() -> layer().getState().getBitmap() != hair);
        // The tinted bitmap keeps the original width.
        assertEquals(hair.getWidth(), layer().getState().getBitmap().getWidth());
    }

    @Test
    public void theHandlesMoveFlipAndDeleteTheLayer() {
        // The test draws before each check or handle tap so the layer's state and control
        // rectangles are up to date.
        draw();
        assertTrue(layer().getState().isFlipped());
        // (110,200) is inside the layer before the drag.
        assertEquals(HAIR, photoView.exportBitmap().getPixel(110, 200));
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging 40 px right and 30 px down moves the layer so that (110,200) falls outside it.
        touch(MotionEvent.ACTION_MOVE, 240, 230);
        touch(MotionEvent.ACTION_UP, 240, 230);
        assertEquals(PHOTO, photoView.exportBitmap().getPixel(110, 200));

        draw();
        // The bottom-left handle toggles the flip; later the top-left handle deletes the layer.
        tapAt(layer().getState().getControls().getBottomLeftRect());
        assertFalse(layer().getState().isFlipped());

        draw();
        tapAt(layer().getState().getControls().getTopLeftRect());
        // With the layer gone, none is found and the photo shows through at the centre.
        assertNull(layers.findLayer(FilterItem.class));
        assertEquals(PHOTO, photoView.exportBitmap().getPixel(200, 200));
    }

    @Test
    public void theExportedPictureIsSaved() throws Exception {
        String[] saved = new String[1];
        // Saves the export into DCIM as PNG; the callback records either the path or "failed".
        ImageSaver.saveBitmap(context, photoView.exportBitmap(), SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new SaveSupport.SaveCallback() {
            @Override public void onSaved(String path, Uri uri) { saved[0] = path; }
            @Override public void onSaveFailed(Exception exception) { saved[0] = "failed"; }
        });
        waitFor(() -> saved[0] != null);
        // The file lies under a DCIM directory and decodes 400 wide with the hair pixel unchanged,
        // since PNG is lossless.
        assertTrue(saved[0], new File(saved[0]).getParentFile().getPath().contains("DCIM"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0]);
        assertEquals(400, picture.getWidth());
        assertEquals(HAIR, picture.getPixel(200, 200));
    }

    /** After the style layer is deleted, a fresh editor with no style shown takes a colour tap without crashing. */
    @Test
    public void aColourTappedWithNoStyleShownDoesNotCrash() {
        draw();
        // Deletes the layer, then wires a new presenter and lists around the same shared layers
        // without tapping a style.
        tapAt(layer().getState().getControls().getTopLeftRect());
        HairStylePresenter presenter = new HairStylePresenter(context, (manager, reset) -> photoView.setSticker(manager));
        new ChangeHairStyleView(context).setStyleListener(presenter);
        ChangeHairColorView colors = new ChangeHairColorView(context);
        colors.setColorListener(presenter);
        presenter.init();
        // The colour tap must not create a layer.
        tap(colors, R.id.hair_color_recyclerview, R.id.itemThumbTiv, 3);
        assertNull(layers.findLayer(FilterItem.class));
    }

    /** A pinch, one finger lifted and another put down elsewhere: the layer keeps its size until the new pinch moves. */
    @Test
    public void aNewSecondFingerDoesNotResizeTheLayerFromTheOldPinch() {
        draw();
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // POINTER_DOWN with pointer index 1 shifted in: the second finger goes down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        fingers(second, 200, 200, 200, 300);
        fingers(MotionEvent.ACTION_MOVE, 200, 200, 200, 300);
        // Spreading the fingers from 100 to 200 px apart resizes the layer during the first pinch.
        fingers(MotionEvent.ACTION_MOVE, 200, 200, 200, 400);
        // The second finger is lifted at its last position.
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 200, 400);
        // A new second finger lands at a different spot, 100 px to the right of the first finger.
        fingers(second, 200, 200, 300, 200);
        // mapRadius(1) is the radius a unit circle maps to, giving one number for the layer's
        // scale.
        float scale = layer().getState().getDisplayMatrix().mapRadius(1);
        fingers(MotionEvent.ACTION_MOVE, 200, 200, 310, 200);
        // Even after the new pinch widens from 100 to 110 px, the scale stays within 0.001 of its
        // earlier value.
        assertEquals(scale, layer().getState().getDisplayMatrix().mapRadius(1), 0.001f);
    }

    private FilterItem layer() {
        return (FilterItem) layers.findLayer(FilterItem.class);
    }

    private void draw() {
        photoView.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Shared by touch and fingers, so two-finger events belong to the gesture begun by the last
     * ACTION_DOWN.
     */
    private long downTime;

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        // Event time is the current uptime; metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        photoView.onTouchEvent(event);
        event.recycle();
    }

    /** Two fingers, ids 0 and 1, at (x0, y0) and (x1, y1). */
    private void fingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // After the coords come metaState 0, buttonState 0, x and y precision 1, and device id,
        // edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        photoView.onTouchEvent(event);
        event.recycle();
    }

    private void tapAt(RectF handle) {
        // A down and an up at the handle's centre, with no move between them.
        touch(MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
        touch(MotionEvent.ACTION_UP, handle.centerX(), handle.centerY());
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void tap(View list, int listId, int itemId, int position) {
        // 2000 px wide so the tapped position is laid out; findViewHolderForAdapterPosition
        // returns null for items that have no view.
        layout(list, 2000, 400);
        RecyclerView recycler = list.findViewById(listId);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(itemId).performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about five seconds, running main-looper tasks each
        // round so results posted from other threads are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition is still false when time runs out.
        assertTrue(condition.getAsBoolean());
    }
}
