/*
 * Drives ShareActivity with a real picture saved in the public DCIM folder, and checks where each
 * back, effect and save button leads and that every share button sends that same picture. Every
 * test opens the screen through open(), which puts the picture's file URI and path into the extras
 * the screen reads. tap() clicks a view and returns the activity that the click started, or null
 * if it started none. The shadowed media-store read and the FileProvider cache reset let the
 * screen decode the real file and build share URIs in the current test's data folder.
 */
package com.sg.zenrilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.sg.zenrilix.R;
import com.sg.zenrilix.aibox.AIBoxEffectListActivity;
import com.sg.zenrilix.home.RemoteHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** The share screen as the editors and the AI screens open it: its routes back and its share buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareRoutesTest.MediaFiles.class)
public class ShareRoutesTest {
    /** The media store decodes the picture itself (Robolectric's own hands back a blank 100×100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaFiles {
        /**
         * Opens the URI through the given resolver and decodes what it returns, so the preview has
         * the saved picture's real size and pixels. The stream is closed once decoding returns.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Written again before every test. open() passes it both as a file URI and as a plain path.
     */
    private File picture;

    @Before
    public void savePicture() throws Exception {
        picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zenrilix/IMG_1.png");
        // A fresh sandbox has no Zenrilix subfolder yet, and FileOutputStream does not create
        // parent folders, so it must exist before the write below.
        picture.getParentFile().mkdirs();
        // A 300×200 picture filled with a single value, so any pixel, such as (150, 100) in the
        // preview check, reads back that value. Its width of 300 matches the shareBmpWidth extra
        // in open().
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC4488);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG at quality 100 is lossless, so the decoded file matches the written pixels
            // exactly, which the sameAs comparisons rely on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** FileProvider keeps each authority's folders in a static map, and each test has its own data folder. */
    @Before
    @After
    public void forgetSharedFolders() {
        // Clearing before a test drops folders that the previous test's application registered.
        // Clearing after keeps them out of later classes. Reflection reaches the field because it
        // is not public.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * When flag is not null, it names a boolean extra set to true, such as "isFromAIBox" or
     * "from_hair", and that extra picks the screen's route. Null opens the screen as an editor
     * would. setup() runs create, start and resume, so the views are ready to click.
     */
    private ShareActivity open(String flag) {
        Uri uri = Uri.fromFile(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareUri", uri).putExtra("keyShareBmp", uri.toString())
                .putExtra("shareBmpWidth", 300).putExtra("keyShareBmpPath", picture.getPath());
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
     * what was started since the last call. Null means the click started nothing.
     */
    private static Intent tap(Activity share, int id) {
        share.findViewById(id).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void fromAnEditorAnotherPhotoClosesTheEditorAndOpensThePicker() throws Exception {
        // The editor is opened first, on the saved picture, so the share screen has an editor to
        // close when a new photo is requested.
        HairStyleActivity editor = Robolectric.buildActivity(HairStyleActivity.class,
                new Intent().setData(Uri.fromFile(picture))).setup().get();
        // Waits up to 500 rounds of 10 ms, running posted main-looper tasks each round, until
        // HairStyleActivity.instance is this editor. After about 5 s it stops waiting and the
        // assertions below decide.
        for (int i = 0; i < 500 && HairStyleActivity.instance != editor; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShareActivity share = open(null);
        // Save-effect routes to the photo picker. It also finishes the registered editor, clears
        // the static instance and finishes the share screen itself.
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(), tap(share, R.id.share_bottom_save_effect).getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertNull(HairStyleActivity.instance);
        assertTrue(share.isFinishing());

        // With no editor left, the effect and back buttons start nothing and only finish the
        // screen. Each check opens a new screen because the previous one is already finishing.
        share = open(null);
        assertNull(tap(share, R.id.share_item_effect));
        assertTrue(share.isFinishing());
        share = open(null);
        assertNull(tap(share, R.id.share_item_back));
        assertTrue(share.isFinishing());
    }

    @Test
    public void theAiScreensGetTheirListBack() {
        // From the AI box, back restarts the effect list with FLAG_ACTIVITY_CLEAR_TOP as its only
        // flag.
        Intent list = tap(open("isFromAIBox"), R.id.share_item_back);
        assertEquals(AIBoxEffectListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags());
        ShareActivity share = open("isFromAIBox");
        // A key other than back starts nothing and leaves the screen open. The hardware back key
        // then takes the same route as the back button.
        share.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(share.isFinishing());
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AIBoxEffectListActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        list = tap(open("isFromAIBox"), R.id.share_bottom_save_effect);
        assertEquals(AIBoxEffectListActivity.class.getName(), list.getComponent().getClassName());
        // from_hair sends the effect button to the remote home screen, also with only CLEAR_TOP
        // set.
        Intent home = tap(open("from_hair"), R.id.share_item_effect);
        assertEquals(RemoteHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void eachShareButtonSendsThePicture() throws Exception {
        ShareActivity share = open(null);
        // Through the MediaFiles shadow, the preview holds the decoded file, so its centre pixel
        // must equal the fill value written in savePicture.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_preview)).getDrawable()).getBitmap();
        assertEquals(0xFFCC4488, shown.getPixel(150, 100));
        // Two buttons target fixed app packages. The third wraps the send intent in a system
        // chooser, and the intent inside it is checked the same way.
        assertEquals("com.instagram.android", sent(tap(share, R.id.share_detail_effect_ins), shown).getPackage());
        assertEquals("com.facebook.katana", sent(tap(share, R.id.share_detail_effect_facebook), shown).getPackage());
        Intent chooser = tap(share, R.id.share_detail_effect_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        sent(chooser.getParcelableExtra(Intent.EXTRA_INTENT), shown);
    }

    /**
     * Asserts a plain send intent whose stream, opened through the application's resolver, decodes
     * to exactly the shown preview. It returns the intent so callers can check its package.
     */
    private static Intent sent(Intent intent, Bitmap shown) throws Exception {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(shown.sameAs(BitmapFactory.decodeStream(in)));
        }
        return intent;
    }
}
