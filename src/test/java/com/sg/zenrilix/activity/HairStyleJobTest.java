/*
 * Walks the hairstyle path end to end with a photo of one flat colour that is put into the media
 * store. Home's girl tile opens the picker, the picker's row opens the editor with that photo's
 * uri, and a style is applied, saved and handed to the share screen. The style is then dragged and
 * deleted, and a second editor session takes a colour. No activity is really started: each hop
 * reads the intent the previous activity recorded and builds the next activity from it. A second
 * test points the server base at a closed port and expects the retry dialog on every tap.
 */
package com.sg.zenrilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.aibox.AIBoxJobTest.MediaStoreWithFiles;
import com.sg.zenrilix.view.HairStyleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.filter.FilterItem;
import app.filter.FilterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Home's girl tile → the photo picker → the hairstyle editor → a style → save → the share screen → drag, delete, back → a colour. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareRoutesTest.MediaFiles.class)
public class HairStyleJobTest {
    /**
     * Fill colour of the generated photo; a pixel of this colour shows that no style is drawn over
     * that spot.
     */
    private static final int PHOTO = 0xFF88AACC;
    private static final int STYLE_2 = Color.rgb(40, 30, 25); // girl/long's second style, a plain rectangle

    @Test
    public void aPickedPhotoGetsAStyleAndIsSavedAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreWithFiles.class, MediaStore.AUTHORITY);
        // Keeps the uri the media store assigned, since the picker must pass this exact uri on to
        // the editor.
        Uri photo = addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/me.png"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_girl).performClick();
        Intent toPicker = next(home, SgSinglePhotoSelectorActivity.class);
        // pickTarget is a static field that the home tile sets before the picker opens: 1 on this
        // hairstyle path, and 0 for makeup.
        assertEquals(1, SgSinglePhotoSelectorActivity.pickTarget);

        Activity picker = Robolectric.buildActivity(SgSinglePhotoSelectorActivity.class, toPicker).setup().get();
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        // The picker fills its adapter after its media query, so the test polls before laying the
        // list out.
        waitFor(() -> photos.getAdapter() != null);
        // A RecyclerView only creates view holders during layout; without this,
        // findViewHolderForAdapterPosition returns null.
        layout(photos);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toEditor = next(picker, HairStyleActivity.class);
        assertEquals(photo, toEditor.getParcelableExtra("uri"));

        HairStyleActivity editor = Robolectric.buildActivity(HairStyleActivity.class, toEditor).setup().get();
        // The static instance only points at this editor once it has assigned itself, which may
        // happen in posted work, so the test waits rather than reading it straight away.
        waitFor(() -> HairStyleActivity.instance == editor);
        RecyclerView styles = editor.findViewById(R.id.hair_style_recyclerview);
        // The whole tool container is laid out, not just the list, so the style list gets a size
        // and binds its rows.
        layout(editor.findViewById(R.id.hair_style_tool_container));
        styles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemThumbSiv).performClick();
        HairStyleView photoView = editor.findViewById(R.id.hair_style_view);
        // (200, 200) lies in the upper part of the 400x600 photo, where the second style draws;
        // (200, 590) near the bottom keeps the photo colour, as the save check below shows.
        assertEquals(STYLE_2, photoView.exportBitmap().getPixel(200, 200));

        editor.findViewById(R.id.hair_style_save).performClick();
        // Saving completes asynchronously, so the started activity is polled for before it is
        // taken.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent toShare = next(editor, ShareActivity.class);
        // Decoding the file named by keyShareBmpPath checks what was written to disk, not what the
        // view holds in memory.
        Bitmap saved = BitmapFactory.decodeFile(toShare.getStringExtra("keyShareBmpPath"));
        assertEquals(STYLE_2, saved.getPixel(200, 200));
        assertEquals(PHOTO, saved.getPixel(200, 590));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        ImageView preview = share.findViewById(R.id.share_preview);
        // The share screen must show exactly the saved file's pixels.
        assertTrue(saved.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));

        // Back at the editor: a drag moves the style with the finger, whatever the photo's shown size.
        Canvas screen = new Canvas(Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing once makes the view compute its image matrix; mapPoints then turns bitmap point
        // (200, 200) into view coordinates, so the finger lands on the style at whatever scale the
        // photo is shown.
        photoView.draw(screen);
        float[] at = {200, 200};
        photoView.getImageMatrix().mapPoints(at);
        int left = leftEdge(photoView.exportBitmap());
        touch(photoView, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(photoView, MotionEvent.ACTION_MOVE, at[0] + 40, at[1]);
        touch(photoView, MotionEvent.ACTION_UP, at[0] + 40, at[1]);
        // mapRadius(1) is how many view pixels one bitmap pixel covers, so a 40-pixel finger move
        // shifts the style by 40 / shown bitmap pixels, e.g. 20 when the photo is shown at twice
        // its size; the 1.5 tolerance absorbs rounding.
        float shown = photoView.getImageMatrix().mapRadius(1);
        assertEquals(left + 40 / shown, leftEdge(photoView.exportBitmap()), 1.5);

        // The style's delete handle, then back: the next editor opens as the first did and takes a colour.
        photoView.draw(screen);
        // The delete handle is the top-left control rectangle of the editor's filter layer;
        // tapping its centre removes the style.
        RectF delete = ((FilterItem) FilterManager.create(editor).findLayer(FilterItem.class)).getState().getControls().getTopLeftRect();
        touch(photoView, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        touch(photoView, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY());
        // With the style gone, the same bitmap point shows the plain photo again.
        assertEquals(PHOTO, photoView.exportBitmap().getPixel(200, 200));
        editor.onBackPressed();
        // A new editor built from the same intent must again show a default style at (200, 200),
        // so the deletion in the old session must not carry over.
        HairStyleActivity again = Robolectric.buildActivity(HairStyleActivity.class, toEditor).setup().get();
        waitFor(() -> HairStyleActivity.instance == again);
        HairStyleView againView = again.findViewById(R.id.hair_style_view);
        assertNotEquals(PHOTO, againView.exportBitmap().getPixel(200, 200));
        // Bottom item 1 switches the tool panel to the colour list.
        again.onBottomItemClick(null, 1);
        RecyclerView colours = again.findViewById(R.id.hair_color_recyclerview);
        layout(again.findViewById(R.id.hair_style_tool_container));
        colours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.itemThumbTiv).performClick();
        // The colour is applied asynchronously, so the test waits until the pixel differs from the
        // photo.
        waitFor(() -> againView.exportBitmap().getPixel(200, 200) != PHOTO);
    }

    @Test
    public void anUnreachableStoreShowsItsRetryDialogAtEachTap() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port; once the socket closes nothing listens there, so
        // requests to this base fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("server.base", "http://127.0.0.1:" + closedPort);
        try {
            Robolectric.setupContentProvider(MediaStoreWithFiles.class, MediaStore.AUTHORITY);
            Uri photo = addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/me.png"));
            HairStyleActivity editor = Robolectric.buildActivity(HairStyleActivity.class, new Intent().putExtra("uri", photo)).setup().get();
            waitFor(() -> HairStyleActivity.instance == editor);
            RecyclerView styles = editor.findViewById(R.id.hair_style_recyclerview);
            layout(editor.findViewById(R.id.hair_style_tool_container));
            Dialog shown = null;
            // Two rounds check that the dialog appears again after being dismissed, not only on
            // the first tap.
            for (int tap = 0; tap < 2; tap++) {
                // Copied into a new variable because the lambda needs an effectively final value;
                // each round waits for a dialog instance different from the previous one.
                Dialog before = shown;
                styles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemThumbSiv).performClick();
                waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
                shown = ShadowDialog.getLatestDialog();
                shown.findViewById(R.id.no_internet_btn_ok).performClick();
                assertFalse(shown.isShowing());
            }
        } finally {
            // Cleared in finally so later tests in the same JVM do not reach the closed port.
            System.clearProperty("server.base");
        }
    }

    /**
     * Scans row 200 from x = 0 rightwards and returns the first STYLE_2 pixel's x; if the row
     * holds none, getPixel throws once x passes the width.
     */
    private static int leftEdge(Bitmap picture) {
        int x = 0;
        while (picture.getPixel(x, 200) != STYLE_2) x++;
        return x;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0 and metaState is 0, which suits views that read only the
        // action and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Writes a 400x600 PNG filled with PHOTO, then inserts a media row with its path, the Camera
     * bucket and a modified time, and returns the inserted row's uri.
     */
    private static Uri addPhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Intent next(Activity from, Class<?> to) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // or null, which fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void layout(View view) {
        // Width is exactly 720 and height at most 1280, so content shorter than 1280 keeps its own
        // measured height in the layout call.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    /**
     * Runs up to 500 rounds, about 5 seconds, each sleeping 10 ms so background threads progress
     * and then running the main looper so their posted results land. The final assert fails the
     * test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
