/*
 * Runs the remote home screen against a local server. An effect from the feed goes through its
 * section list, the photo selector, the crop, the rewarded ad and the share screen. A paid effect
 * opens the paywall for an unpaid user, and a free plain effect opens the selector. remoteHome()
 * grants media permissions, registers the media store provider, opens the remote home from
 * HomeActivity and waits for at least five feed rows. next() builds each following screen from the
 * intent the current one started, and row() lays out a list tall enough to bind the wanted row.
 */
package com.sg.zenrilix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.bribevo.activity.SinglePhotoSelectorActivityTest;
import com.sg.zenrilix.R;
import com.sg.zenrilix.activity.HomeActivity;
import com.sg.zenrilix.activity.ShareActivity;
import com.sg.zenrilix.ai_hair.AIHairActivity;
import com.sg.zenrilix.ai_hair.SinglePhotoSelector;
import com.sg.zenrilix.ai_hair.crop.view.GestureCropImageView;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.adapter.OnlineEffectAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import j7.ServerConfig;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteHomeJobTest {
    /**
     * Not final, because followFeedUrl may replace it with a server on another port.
     */
    private static LocalServer server;

    /** The device's media store, whose photos open as files. */
    public static class MediaStoreProvider extends SinglePhotoSelectorActivityTest.MediaStoreProvider {
        /**
         * Finds the row whose _id is the URI's last path segment and opens its _data path
         * read-only. The requested mode is not used.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor cursor = query(uri, new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null)) {
                cursor.moveToFirst();
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port for this class.
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
        System.setProperty("server.key", server.publicKey());
    }

    /** The feed's URL is read once per sandbox, once its application is up: where an earlier test's server set it, this one takes its port. */
    @Before
    public void followFeedUrl() throws Exception {
        // If the stored URL still points at another server, this one restarts on that URL's port.
        // Example: the URL holds port 41000 and this server took 42000, so it stops and starts
        // again on 41000. The properties are then set to the new base and key.
        if (!ServerConfig.effectListUrl.startsWith(server.base())) {
            server.stop();
            server = LocalServer.start(URI.create(ServerConfig.effectListUrl).getPort(), new File("stubs/server/data"));
            System.setProperty("server.base", server.base());
            System.setProperty("server.key", server.publicKey());
        }
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("server.base");
        System.clearProperty("server.key");
        server.stop();
    }

    /**
     * Runs up to 200 rounds of 300 ms of looper time plus a 20 ms real sleep, about 4 s in all.
     * The final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen the given one started, opened as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // If nothing was started, the intent is null and getComponent throws. The screen is then
        // created, started and resumed from that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A 4000-pixel height binds many rows at once. Binding a row near the end of the section
        // list is also what asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity remoteHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The header image opens the remote home screen.
        home.findViewById(R.id.iv_header).performClick();
        RemoteHomeActivity remote = next(home, RemoteHomeActivity.class);
        RecyclerView feed = remote.findViewById(R.id.recycler);
        // Waits for at least five feed rows, the number of sections the served feed holds.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 5);
        return remote;
    }

    @Test
    public void anEffectFromTheFeedIsCroppedGeneratedSavedAndShared() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/face.png");
        photo.getParentFile().mkdirs();
        // 60×80, so the square crop checked at the end is 60×60.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity remote = remoteHome();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // the Trending title's "more" opens the section's list; its first effect is free
        row(remote.findViewById(R.id.recycler), 1).findViewById(R.id.tv_more).performClick();
        PullToRefreshUseActivity list = next(remote, PullToRefreshUseActivity.class);
        RecyclerView effects = list.findViewById(R.id.recycler);
        // the first page holds the section's count (3); binding its end asks for page 2, which is appended
        await(() -> effects.getAdapter().getItemCount() >= 3);
        // Binding position 2, the last row of page one, asks for page two, whose two effects bring
        // the total to five.
        row(effects, 2);
        await(() -> effects.getAdapter().getItemCount() == 5);
        // page 2 is short: binding the end again asks for no page 3
        row(effects, 4);
        // A short real wait and an idle give any further request time to land before the checks.
        // page holding 3 and the count staying at 5 show that no third page was added.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, (int) ReflectionHelpers.getField(list, "page"));
        assertEquals(5, effects.getAdapter().getItemCount());
        // The first effect is free, so clicking it opens the photo selector.
        row(effects, 0).performClick();

        SinglePhotoSelector picker = next(list, SinglePhotoSelector.class);
        RecyclerView photos = picker.findViewById(com.sg.bribevo.R.id.photo_list);
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3);
        row(photos, 1).performClick();

        AIHairActivity hair = next(picker, AIHairActivity.class);
        GestureCropImageView crop = hair.findViewById(R.id.crop_image_view);
        // Create is tapped only after the crop view has produced a bitmap.
        await(() -> crop.getCroppedBitmap() != null);
        hair.findViewById(R.id.create_button).performClick();

        // an unpaid user watches the rewarded ad; it rewards when closed, and the result screen follows
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Clicking the second child of the ad dialog's root layout closes the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // bottom_icon exists only after the result screen has inflated. Tapping it leads to the
        // share screen.
        await(() -> hair.findViewById(R.id.bottom_icon) != null);
        hair.findViewById(R.id.bottom_icon).performClick();

        await(() -> shadowOf(hair).peekNextStartedActivity() != null);
        ShareActivity share = next(hair, ShareActivity.class);
        Uri saved = share.getIntent().getParcelableExtra("shareUri");
        assertNotNull(saved);
        // the saved picture is the square crop's result
        Bitmap result;
        try (InputStream in = share.getContentResolver().openInputStream(saved)) {
            result = BitmapFactory.decodeStream(in);
        }
        // 60×60 is the square crop of the 60×80 photo.
        assertEquals(60, result.getWidth());
        assertEquals(60, result.getHeight());
    }

    @Test
    public void aPaidEffectTappedByAnUnpaidUserOpensThePaywall() throws Exception {
        Activity remote = remoteHome();
        // Feed row 2 is the square section. The recycler inside it lists that section's effects.
        RecyclerView square = row(remote.findViewById(R.id.recycler), 2).findViewById(R.id.recycler);
        // Waits until the effects are bound: item 1 is Pink hair, the paid effect.
        await(() -> "Pink hair".equals(((OnlineEffectAdapter) square.getAdapter()).getItem(1).getName()));
        row(square, 1).performClick();
        next(remote, BillingActivity.class);
    }

    /** A free plain effect (type 1) tapped on the home screen opens the photo selector. */
    @Test
    public void aFreePlainEffectTappedOpensThePhotoSelector() throws Exception {
        Activity remote = remoteHome();
        RecyclerView square = row(remote.findViewById(R.id.recycler), 2).findViewById(R.id.recycler);
        await(() -> "Silver hair".equals(((OnlineEffectAdapter) square.getAdapter()).getItem(0).getName()));
        ((OnlineEffectAdapter) square.getAdapter()).getItem(0).setType(1);
        row(square, 0).performClick();
        next(remote, SinglePhotoSelector.class);
    }
}
