/*
 * Drives MySinglePhotoSelectorActivity against an in-memory media store, using the provider from
 * SinglePhotoSelectorActivityTest. The test inserts one camera photo and polls the grid until the
 * scan fills it. It then clicks the first cell and checks that the next started activity is
 * HairStyleActivity carrying that photo's uri.
 */
package com.miribex.libadphotoselect.photoselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libadphotoselect.R;
import com.sg.bribevo.activity.SinglePhotoSelectorActivityTest;
import com.sg.zenrilix.activity.HairStyleActivity;
import com.sg.zenrilix.activity.MySinglePhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePhotoSelectActivityTest {
    @Test
    public void theGridShowsTheNewestAlbumAndOpensTheEditorWithTheTappedPhoto() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries and this
        // insert to the provider's table.
        Robolectric.setupContentProvider(SinglePhotoSelectorActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, camera + "a.jpg");
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        MySinglePhotoSelectorActivity picker = Robolectric.buildActivity(MySinglePhotoSelectorActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.ry);
        // The loop runs up to 500 rounds of 10 ms, about five seconds, and idles the main looper
        // each round so any results posted to it are delivered. If the grid stays empty, the next
        // assertion fails.
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching the activity, and this reads
        // it back.
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(HairStyleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
    }
}
