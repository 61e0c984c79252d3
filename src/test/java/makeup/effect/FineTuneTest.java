/*
 * Drives fine-tune editing on the photo view with synthetic touches and button clicks, then checks
 * each edit, its undo and its redo in the tool's filter bitmap or in the shared face points. setUp
 * gives every test a fresh ToolHost, registers FaceSample's points as the primary face and lays
 * the photo view out at FaceSample.SIZE square. The same FacePoints instance goes to the face
 * holder, the handlers and the trim views, so a move made through the editor shows up directly in
 * points.
 */
package makeup.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.facemask.FaceDataHolder;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.detector.SgFaceInfo;
import com.obvivex.libbeautycommon.view.BeautyStickerView;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.view.TrimPointView;
import com.obvivex.libmakeup.view.TrimSmearView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import braralia.filters.FilterGroup;
import braralia.filters.FoundationFilter;
import braralia.filters.HairColorFilter;
import imaging.FaceSample;
import prefs.PrefsHelper;

/**
 * Fine-tune on the photo: the smear brush paints the tool's mask and the point editor moves a
 * face point, each undone and redone by its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class FineTuneTest {
    /**
     * Rebuilt for each test by ToolHost.fresh(); supplies the context and is the host the handlers
     * report to.
     */
    private ToolHost host;
    private BeautyStickerView photoView;
    /**
     * The one landmark set shared by the face holder, the handlers and the trim views in every
     * test.
     */
    private FacePoints points;

    @Before
    public void setUp() {
        host = ToolHost.fresh();
        SgFaceInfo face = new SgFaceInfo();
        face.facePoints = points = FaceSample.points();
        FaceDataHolder.getInstance().setPrimaryFace(face);
        photoView = new BeautyStickerView(host.context);
        photoView.setBitmap(BmpData.sSrcBmp);
        // Exact specs and a layout at SIZE square give the view the photo's pixel size, which the
        // 30-pixel drag check below relies on.
        photoView.measure(View.MeasureSpec.makeMeasureSpec(FaceSample.SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(FaceSample.SIZE, View.MeasureSpec.EXACTLY));
        photoView.layout(0, 0, FaceSample.SIZE, FaceSample.SIZE);
        photoView.setCanTouchSticker(false);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same instant; each event is dispatched synchronously
        // into the photo view.
        long now = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * One stroke: a down, a move to the midpoint, a move to the end, and an up there. Example:
     * drag(220, 300, 380, 300) passes through (300, 300).
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private static void click(View trim, int id) {
        trim.findViewById(id).performClick();
    }

    @Test
    public void smearBrushPaintsTheMaskAndUndoRedoIt() {
        FoundationHandler handler = new FoundationHandler(host.context, host, points);
        handler.start();
        handler.apply(true, 2);
        FoundationFilter filter = (FoundationFilter) FilterGroup.FilterGroupFactory.getInstance().findFilter(FoundationFilter.class);
        Bitmap mask = filter.getBitmap();
        // The mask's centre pixel is sampled before and after a stroke drawn through the view's
        // centre.
        int x = mask.getWidth() / 2;
        int y = mask.getHeight() / 2;
        // Kept to compare with the pixel after the stroke, after undo and after redo.
        int unpainted = mask.getPixel(x, y);

        TrimSmearView trim = new TrimSmearView(host.context, photoView, TrimPointView.TrimLocation.FACE, points);
        trim.attachController(handler);
        // The first smear fine-tune shows its help (the smear GIF) once.
        assertNotNull(PrefsHelper.getString(host.context, "trim_smear_launch_times", "first_launch_trim_smear"));
        photoView.setPointTouchListener(trim);
        photoView.setGestureListener(handler);
        // The mask marks the face in red: the eraser paints it out.
        click(trim, R.id.btn_eraser);
        float half = FaceSample.SIZE / 2f;
        // With half = 300, the stroke runs from (220, 300) to (380, 300) through the view's
        // centre.
        drag(half - 80, half, half + 80, half);

        Bitmap painted = filter.getBitmap();
        int stroke = painted.getPixel(x, y);
        // The stroke must change the sampled pixel, and making it must enable undo.
        assertNotEquals(unpainted, stroke);
        assertTrue(trim.findViewById(R.id.view_undo).isEnabled());

        // Undo must restore the exact pre-stroke pixel, disable undo and enable redo.
        click(trim, R.id.btn_undo);
        assertEquals(unpainted, filter.getBitmap().getPixel(x, y));
        assertFalse(trim.findViewById(R.id.view_undo).isEnabled());
        assertTrue(trim.findViewById(R.id.view_redo).isEnabled());

        // Redo must bring back the exact stroke colour and swap the two buttons' states back.
        click(trim, R.id.btn_redo);
        assertEquals(stroke, filter.getBitmap().getPixel(x, y));
        assertTrue(trim.findViewById(R.id.view_undo).isEnabled());
        assertFalse(trim.findViewById(R.id.view_redo).isEnabled());
    }

    /** Undoing a thin hair-dye stroke leaves an earlier thick stroke as wide as it was drawn. */
    @Test
    public void undoKeepsAnEarlierHairStrokeAtItsOwnBrushSize() {
        BmpData.sHairRegionBmp = FaceSample.photo();
        HairDyeMakeup handler = new HairDyeMakeup(host.context, host);
        handler.start();
        handler.apply(true, 3);
        HairColorFilter filter = (HairColorFilter) FilterGroup.FilterGroupFactory.getInstance().findFilter(HairColorFilter.class);
        TrimSmearView trim = new TrimSmearView(host.context, photoView, TrimPointView.TrimLocation.HAIR, points);
        trim.attachController(handler);
        photoView.setPointTouchListener(trim);
        photoView.setGestureListener(handler);

        // The large brush draws a line at y = 150 from x 200 to 400.
        click(trim, R.id.btn_trim_paint5);
        drag(200, 150, 400, 150);
        // (300, 165) lies 15 pixels below the thick line, within a wide brush's reach; the thin
        // stroke at y = 450 is far from it.
        int edge = filter.getBitmap().getPixel(300, 165);
        click(trim, R.id.btn_trim_paint1);
        drag(200, 450, 400, 450);
        // Only the thin stroke is undone, and the thick stroke's edge pixel is then compared with
        // its value from before the thin stroke.
        click(trim, R.id.btn_undo);

        assertEquals(edge, filter.getBitmap().getPixel(300, 165));
        // The sample must also differ from the unpainted photo there, which shows the point was
        // really inside the thick stroke.
        assertNotEquals(FaceSample.photo().getPixel(300, 165), edge);
    }

    @Test
    public void pointEditorMovesAFacePointAndUndoRedoIt() throws Exception {
        TrimPointView trim = new TrimPointView(host.context, photoView, TrimPointView.TrimLocation.FACE, points);
        trim.measure(View.MeasureSpec.makeMeasureSpec(FaceSample.SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(FaceSample.SIZE, View.MeasureSpec.EXACTLY));
        trim.layout(0, 0, FaceSample.SIZE, FaceSample.SIZE);
        BrowHandler handler = new BrowHandler(host, BmpData.sFairBmp, FoundationFilter.class, points);
        // The brow handler listens to the editor, and the photo view forwards both point selection
        // and point moves to the editor.
        trim.setListener(handler);
        handler.start();
        photoView.setPointSelectListener(trim);
        photoView.setPointTouchListener(trim);
        photoView.setAllowSinglePointerMove(true);
        // Drawn once into a throwaway bitmap before screenPoints is read from the view.
        photoView.draw(new Canvas(Bitmap.createBitmap(FaceSample.SIZE, FaceSample.SIZE, Bitmap.Config.ARGB_8888)));

        // Face point 0 is the seventh editable point (after four mouth and two brow points).
        float[] screen = ToolHost.field(photoView, "screenPoints");
        // Point i sits at indices 2i and 2i + 1, so the seventh point is at 12 and 13.
        float sx = screen[12];
        float sy = screen[13];
        // Cloned so that the saved value cannot change when the point moves.
        float[] original = points.getPoint(0).clone();
        // Drags the point 30 pixels to the right, along x only.
        drag(sx, sy, sx + 30, sy);

        float[] moved = points.getPoint(0).clone();
        // 30 view pixels over a 600-wide view is 0.05 in normalized units, checked to within
        // 0.001.
        assertEquals(original[0] + 30f / FaceSample.SIZE, moved[0], 1e-3f);
        assertTrue(trim.findViewById(R.id.view_undo).isEnabled());

        click(trim, R.id.btn_undo);
        // Undo must put the point back exactly, to within 1e-6.
        assertArrayEquals(original, points.getPoint(0), 1e-6f);
        assertTrue(trim.findViewById(R.id.view_redo).isEnabled());
        assertFalse(trim.findViewById(R.id.view_undo).isEnabled());

        click(trim, R.id.btn_redo);
        assertArrayEquals(moved, points.getPoint(0), 1e-6f);
        assertTrue(trim.findViewById(R.id.view_undo).isEnabled());
    }
}
