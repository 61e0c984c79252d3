/*
 * Drives the makeup editor from the home tile, through the picker with a generated face photo,
 * past the no-face dialog and into the theme tool. Single tools are then exercised: a hat sticker
 * saved and shared, an eyelash downloaded from a local file server, the fair slider at zero, hair
 * colour without its mask, back while loading, and the contour fine-tune undo, redo and cancel.
 * Taps are followed by runs of the main looper, and await polls up to 20 seconds for results from
 * background work. The tests set and read the makeup library's static state directly: BmpData
 * bitmaps, selection positions, the material storage singleton and the face data.
 */
package com.sg.zenrilix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.view.BeautyStickerView;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.WBMaterialResStorage;
import com.obvivex.libmakeup.view.ChangeEyeLashView;
import com.obvivex.libmakeup.view.ChangeThemeView;
import com.obvivex.libmakeup.view.OneKeyFairView;
import com.obvivex.libmakeup.view.SelectStickerView;
import com.obvivex.libmakeup.view.StereoFaceView;
import com.sg.bribevo.activity.SinglePhotoSelectorActivityTest;
import com.sg.zenrilix.R;

import app.facemask.FaceDataHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.LocalServer;

/** The makeup jobs as a user goes: home, the photo picker, the makeup editor, its tools, save and share. */
@RunWith(RobolectricTestRunner.class)
public class MakeupJobTest {

    /** The device's media store, whose rows open as the files they name. */
    public static class MediaStoreProvider extends SinglePhotoSelectorActivityTest.MediaStoreProvider {
        /**
         * Looks up the row's _data path by the id in the uri's last segment and opens that file
         * read-only whatever mode is asked for. If no row matches, moveToFirst returns false and
         * getString throws.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null)) {
                c.moveToFirst();
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    /**
     * Only the eyelash test starts a server; in the other tests it stays null and stopServer does
     * nothing.
     */
    private LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // The property is cleared before the server stops, so no later lookup sees a base
            // pointing at a stopped server.
            System.clearProperty("server.base");
            server.stop();
        }
    }

    @Test
    public void pickedPhotoGetsAHatAndIsSavedAndShared() throws Exception {
        MakeUpActivity editor = openEditorFromHome();
        editor.findViewById(R.id.btn_hat_filter).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        await(() -> tools.getChildAt(0) instanceof SelectStickerView);
        BeautyStickerView photo = editor.findViewById(R.id.bsv_makeup_pic);
        tapRow((RecyclerView) tools.getChildAt(0).findViewById(com.obvivex.libmakeup.R.id.list_sticker), 1);
        // A non-null sticker shows that the tapped row placed a hat on the photo.
        assertNotNull(photo.getSticker());

        editor.findViewById(R.id.rl_save).performClick();
        // Saving is asynchronous, so await returns the intent once one has been started.
        Intent share = await(() -> shadowOf(editor).getNextStartedActivity());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("keyShareBmpPath"));
        assertTrue(saved.exists());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The width extra must match the decoded file.
        assertEquals(picture.getWidth(), share.getIntExtra("shareBmpWidth", 0));
        // the hat is drawn into the saved picture
        assertFalse(picture.sameAs(photo.getBitmap()));
        // The parcelable shareUri and the string keyShareBmp must carry the same uri.
        assertEquals(share.getParcelableExtra("shareUri").toString(), share.getStringExtra("keyShareBmp"));
    }

    @Test
    public void storeEyelashDownloadedInsideItsToolBecomesSelectable() throws Exception {
        // Port 0 picks a free port; the server serves files from stubs/server/data.
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
        // as on a fresh start, the store's list is empty until a tool fetches it
        ReflectionHelpers.setStaticField(WBMaterialResStorage.class, "instance", null);
        MakeUpActivity editor = openEditorFromHome();
        editor.findViewById(R.id.btn_eyelash_filter).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        await(() -> tools.getChildAt(0) instanceof ChangeEyeLashView);
        RecyclerView styles = tools.getChildAt(0).findViewById(com.obvivex.libmakeup.R.id.hlv_eyelash_style_bar);
        // none, the two bundled eyelashes and the "more" tile, which fetches the store's list
        int last = styles.getAdapter().getItemCount() - 1;
        assertEquals(3, last);
        tapRow(styles, last);
        // the store's eyelash takes the tile's place, marked for download
        await(() -> flag(styles, last, com.obvivex.libmakeup.R.id.view_download_flag) == View.VISIBLE);
        // The second tap on the store item starts its download; the flag disappears once the
        // download finishes.
        tapRow(styles, last);
        await(() -> flag(styles, last, com.obvivex.libmakeup.R.id.view_download_flag) == View.GONE);
        // The third tap, on the now downloaded item, selects it.
        tapRow(styles, last);
        assertEquals(View.VISIBLE, flag(styles, last, com.obvivex.libmakeup.R.id.view_selected_flag));
        // The library records the selection in a static position field, which must point at this
        // row.
        assertEquals(last, MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos);
    }

    @Test
    public void magicOpensAfterEntryAndItsSliderAtZeroGivesThePhotoBack() throws Exception {
        MakeUpActivity editor = openEditorFromHome();
        // the theme tool shows and is the one highlighted, so a tap on Magic opens its tool
        assertTrue(editor.findViewById(R.id.btn_face_filter).isSelected());
        editor.findViewById(R.id.btn_curve_filter).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        await(() -> tools.getChildAt(0) instanceof OneKeyFairView);
        SeekBar fair = tools.getChildAt(0).findViewById(com.obvivex.libmakeup.R.id.seekbar_adjsut_fair_ratio);
        // Dragging from the slider's middle to x = 0 takes its progress to 0.
        drag(fair, fair.getWidth() / 2f, fair.getHeight() / 2f, 0);
        assertEquals(0, fair.getProgress());
        // At zero the fair result must be the source bitmap object itself, not merely equal
        // pixels.
        assertSame(BmpData.sSrcBmp, BmpData.sFairBmp);
    }

    /** A tap on hair colour before its hair mask is ready leaves the other tools working. */
    @Test
    public void hairColourTappedBeforeItsMaskLeavesTheHatWorking() throws Exception {
        MakeUpActivity editor = openEditorFromHome();
        // Clearing the hair region stands for a mask that is not ready yet.
        BmpData.sHairRegionBmp = null;
        editor.findViewById(R.id.btn_face_makeup_hair_filter).performClick();
        editor.findViewById(R.id.btn_hat_filter).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        // The test passes only if the hat tool still opens after the hair colour tap.
        await(() -> tools.getChildAt(0) instanceof SelectStickerView);
    }

    /** Back pressed while the picked photo is still loading asks whether to exit. */
    @Test
    public void backWhileThePhotoLoadsAsksWhetherToExit() throws Exception {
        // resumed but the main looper not run, so the decoded photo has not reached the editor yet
        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class, editorIntentFromHome())
                .create().start().postCreate(null).resume().get();
        // The exit prompt is recognised by holding the sg_hair_hh view.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.sg_hair_hh) != null));
    }

    @Test
    public void contourFineTuneCancelAfterUndoAndRedoPutsThePointsBack() throws Exception {
        MakeUpActivity editor = openEditorFromHome();
        editor.findViewById(R.id.btn_fine_face_filter).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        await(() -> tools.getChildAt(0) instanceof StereoFaceView);
        // Row 1 of the contour list applies a contour, which the fine-tune then edits.
        tapRow(tools.getChildAt(0).findViewById(com.obvivex.libmakeup.R.id.list_stereo_face), 1);
        // Cloned so the snapshot stays fixed even if getPoints hands back the array it edits.
        float[] points = FaceDataHolder.getInstance().getPrimaryFace().facePoints.getPoints().clone();
        editor.findViewById(R.id.fine_tune_layout).performClick();
        ViewGroup trim = editor.findViewById(R.id.fl_trim_point);
        trim.findViewById(com.obvivex.libmakeup.R.id.switch_open_mouth).performClick();
        // Runs the work the mouth switch posted before the photo is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        BeautyStickerView photo = editor.findViewById(R.id.bsv_makeup_pic);
        // Drawing computes screenPoints, the on-screen positions of the editable points that the
        // drag below aims at.
        photo.draw(new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888)));
        // point 96 is the first of the editable points, shown once the mouth is open
        float[] screen = ReflectionHelpers.getField(photo, "screenPoints");
        drag(photo, screen[0], screen[1], screen[0] + 30);
        // Points are stored as interleaved x, y pairs, so point 96's x sits at index 192 (96 × 2).
        assertNotEquals(points[192], FaceDataHolder.getInstance().getPrimaryFace().facePoints.getPoint(96)[0], 1e-4f);
        // Undo reverts the drag and redo applies it again; cancel must then discard everything,
        // including the redone edit.
        for (int button : new int[]{com.obvivex.libmakeup.R.id.btn_undo, com.obvivex.libmakeup.R.id.btn_redo,
                com.obvivex.libmakeup.R.id.btn_cancel}) {
            trim.findViewById(button).performClick();
        }
        // A delta of 0 requires every coordinate to come back exactly.
        assertArrayEquals(points, FaceDataHolder.getInstance().getPrimaryFace().facePoints.getPoints(), 0f);
    }

    /**
     * Sends a down at (x, y), then a move and an up at (toX, y), each timed at the current uptime,
     * and runs the main looper so the view's handling lands.
     */
    private static void drag(View view, float x, float y, float toX) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? x : toX, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the photo picker starts the editor with, once a photo is picked from home. */
    private Intent editorIntentFromHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/face.jpg");
        photo.getParentFile().mkdirs();
        Bitmap face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        canvas.drawColor(Color.rgb(70, 90, 120));
        Paint skin = new Paint();
        skin.setColor(Color.rgb(230, 180, 150));
        canvas.drawOval(70, 80, 230, 320, skin);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_makeup).performClick();
        SgSinglePhotoSelectorActivity picker = Robolectric.buildActivity(SgSinglePhotoSelectorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The picker's list id comes from the picker library's own R class.
        RecyclerView photos = picker.findViewById(com.sg.bribevo.R.id.photo_list);
        await(() -> photos.getAdapter() != null);
        tapRow(photos, 1);
        return shadowOf(picker).getNextStartedActivity();
    }

    private MakeUpActivity openEditorFromHome() throws Exception {
        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class, editorIntentFromHome()).setup().get();
        // the Face++ stand-in finds no face: fit it by hand
        Dialog noFace = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.sg_hair_change_cancel) != null).findFirst().orElse(null));
        // Cancelling the no-face dialog leaves the editor to fit the face by hand.
        noFace.findViewById(R.id.sg_hair_change_cancel).performClick();
        // a frame shows the three handles where the layout puts them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        editor.findViewById(R.id.fine_adjust_layout).performClick();
        ViewGroup tools = editor.findViewById(R.id.change_layout);
        // Returns only once the theme tool is shown, so every test starts from that state.
        await(() -> tools.getChildAt(0) instanceof ChangeThemeView);
        return editor;
    }

    private static View row(RecyclerView list, int position) {
        // The list is first laid out at 720x1280 so scrollToPosition has a size to work with.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        // A scroll only takes effect at the next layout, so the list is measured and laid out
        // again before the holder at that position is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int flag(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id).getVisibility();
    }

    private static void tapRow(RecyclerView list, int position) {
        View item = row(list, position);
        View thumb = item.findViewById(com.obvivex.libmakeup.R.id.iv_thumb_list_item);
        (thumb != null ? thumb : item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round moves the main looper's clock forward 20 ms, then calls the condition. Any value
     * other than null or FALSE ends the wait and is returned, so both true/false checks and
     * fetched objects work. After 20 seconds of wall time the assert fails; the sleep between
     * rounds lets background threads run.
     */
    private static <T> T await(Callable<T> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = done.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
