package com.miribex.libadphotoselect.photoselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libadphotoselect.R;
import com.sg.bribevo.activity.SinglePhotoSelectorActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePhotoSelectActivityTest {

    /** The smallest single-select picker: it keeps the photo selected in the grid. */
    public static class Picker extends BasePhotoSelectActivity {
        Uri selected;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setSelectMode(true);
        }

        @Override
        public void onPhotoSelected(Uri uri) {
            selected = uri;
        }

        @Override
        public void onPhotoPicked(Uri uri) {
        }

        @Override
        public void onPhotoCaptured(Uri uri) {
        }

        @Override
        public void showError(String message) {
        }

        @Override
        public void showWarning(String key) {
        }
    }

    @Test
    public void theGridShowsTheNewestAlbumAndHandsOnTheSelectedPhoto() throws Exception {
        Robolectric.setupContentProvider(SinglePhotoSelectorActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, camera + "a.jpg");
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 100);
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.ry);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(photo, picker.selected);
    }
}
