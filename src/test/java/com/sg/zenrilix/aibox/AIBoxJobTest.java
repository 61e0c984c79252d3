/*
 * Runs the AI box job end to end. A photo is inserted into the media store, the home screen's pick
 * button opens an effect list served by a local server, the first effect opens the photo selector,
 * and the picked photo is processed. Saving then shows the rewarded ad before the share screen
 * opens. The server's base URL and public key reach the app through system properties set once per
 * class. Each step builds the next activity from the intent the previous one started, and waitFor
 * pumps the main looper until background results arrive.
 */
package com.sg.zenrilix.aibox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.sg.bribevo.activity.SinglePhotoSelectorActivityTest;
import com.sg.zenrilix.activity.HomeActivity;
import com.sg.zenrilix.activity.ShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AIBoxJobTest {

    /**
     * Shared by the whole class: started before the first test and stopped after the last.
     */
    private static LocalServer server;

    /** The media store with its files: a picked photo opens as the file at its path. */
    public static class MediaStoreWithFiles extends SinglePhotoSelectorActivityTest.MediaStoreProvider {
        /**
         * Looks up the row whose _id is the URI's last path segment and opens the file named in
         * its DATA column read-only. The requested mode is not used.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.Images.Media.DATA}, "_id=?", new String[]{uri.getLastPathSegment()}, null)) {
                c.moveToFirst();
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port. It serves files from stubs/server/data, and
        // its base() and publicKey() are what the app reads from the properties.
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
        System.setProperty("server.key", server.publicKey());
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared before the server stops, so later classes in this JVM do not
        // read this server's address.
        System.clearProperty("server.base");
        System.clearProperty("server.key");
        server.stop();
    }

    /**
     * Runs up to 300 rounds, each advancing the looper clock 200 ms and sleeping 20 ms. That is
     * about 6 s of real time and 60 s of looper time. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Removes the next started intent from the queue and checks its target class. If nothing was
     * started, the intent is null and getComponent throws.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. A fixed 720×1280 size lets
     * findViewHolderForAdapterPosition find rows near the top. A viewId of 0 clicks the whole row;
     * any other id clicks that child.
     */
    private static void tapRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void anEffectAppliedToAPickedPhotoIsSavedAfterTheRewardedAdAndShared() throws Exception {
        // Both media read permissions are granted up front, so the photo selector can query the
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Registers the provider under the MediaStore authority, so the app's queries and file
        // opens reach it.
        Robolectric.setupContentProvider(MediaStoreWithFiles.class, MediaStore.AUTHORITY);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/face.jpg");
        photo.getParentFile().mkdirs();
        // A 120×160 blue picture written as JPEG. Its width is checked again on the saved result.
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // DATA is the path openFile reads back, and the bucket and modified date give the row the
        // fields a gallery query lists.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.sg.zenrilix.R.id.btn_pick).performClick();
        Activity effects = Robolectric.buildActivity(AIBoxEffectListActivity.class, next(home, AIBoxEffectListActivity.class)).setup().get();
        RecyclerView effectList = effects.findViewById(R.id.ry_list);
        // The effect list is loaded from the local server, and two effects are expected before a
        // row is tapped.
        waitFor(() -> effectList.getAdapter() != null && effectList.getAdapter().getItemCount() == 2);
        tapRow(effectList, 0, R.id.ai_icon_image);

        Intent toPicker = next(effects, AIPhotoSelector.class);
        // The first effect's material reaches the selector as a serializable extra whose AI type
        // is sketch.
        assertEquals("sketch", ((AIEffectBeanMaterial) toPicker.getSerializableExtra("ai_material")).getAi_type());
        Activity picker = Robolectric.buildActivity(AIPhotoSelector.class, toPicker).setup().get();
        RecyclerView photos = picker.findViewById(com.sg.bribevo.R.id.photo_list);
        waitFor(() -> photos.getAdapter() != null);
        // Clicks the whole row at position 1 of the photo list.
        tapRow(photos, 1, 0);

        Activity process = Robolectric.buildActivity(AIBoxProcessActivity.class, next(picker, AIBoxProcessActivity.class)).setup().get();
        View go = process.findViewById(R.id.btn_enhance_watch_ad);
        // The go button is tapped only after the loading image stops being visible.
        waitFor(() -> process.findViewById(R.id.loading_image).getVisibility() != View.VISIBLE);
        go.performClick();
        ImageView result = process.findViewById(R.id.enhance_src_or_result_bitmap);
        waitFor(() -> result.getDrawable() instanceof BitmapDrawable);
        // (60, 80) is the centre of the 120×160 photo. The check only requires the pixel to stay
        // strongly blue, which leaves room for JPEG and effect changes.
        int pixel = ((BitmapDrawable) result.getDrawable()).getBitmap().getPixel(60, 80);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        // save: the unpaid user is shown the rewarded ad, and the picture is shared only once it closes
        process.findViewById(R.id.btn_enhance_apply).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // peek leaves the queue as it is, so next() below still finds the share intent.
        assertNull(shadowOf(process).peekNextStartedActivity());
        // Clicks the second child of the ad dialog's root layout, which closes the ad. The test
        // then waits until the process screen starts an activity.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> shadowOf(process).peekNextStartedActivity() != null);

        Intent toShare = next(process, ShareActivity.class);
        // The saved file keeps the photo's 120-pixel width, and shareUri is the file URI of that
        // same path.
        Bitmap saved = BitmapFactory.decodeFile(toShare.getStringExtra("keyShareBmpPath"));
        assertEquals(120, saved.getWidth());
        assertEquals(Uri.fromFile(new File(toShare.getStringExtra("keyShareBmpPath"))), toShare.getParcelableExtra("shareUri"));
        assertTrue(process.isFinishing());
    }
}
