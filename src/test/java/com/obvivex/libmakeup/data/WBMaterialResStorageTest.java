/*
 * Runs the makeup material store against a local server that serves stub files, with its base
 * address published as a system property for the whole class. Before each test the storage
 * singleton is filled from the server, and the test waits, idling the main looper, until the
 * success callback fires. The tests check three things. Each catalogue row lands in its tool's
 * list. A downloaded eyelash and a downloaded hairstyle wig become visible to the sources that
 * read them. Parsing a catalogue whose row lacks a zip link still yields every group.
 */
package com.obvivex.libmakeup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import download.DownloadTask;
import makeup.EyelashSource;
import makeup.HairColorGradientSource;
import material.MaterialRes;
import p3.ProductItem;
import p3.ProductRepository;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** The makeup material store against the local server: catalogue, categories, download. */
@RunWith(RobolectricTestRunner.class)
public class WBMaterialResStorageTest {

    private static LocalServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("server.base");
        server.stop();
    }

    @Before
    public void fillFromServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener set the flag. onFillFail leaves it
        // false, so a failed fill ends as the await timeout.
        final boolean[] filled = new boolean[1];
        WBMaterialResStorage.getSingletonInstance().fillStorage(context, new WBMaterialResStorage.OnFillListener() {
            @Override
            public void onFillSuccess() {
                filled[0] = true;
            }

            @Override
            public void onFillFail() {
            }
        }, true);
        await(() -> filled[0]);
    }

    @Test
    public void catalogueRowsGoToTheirTools() {
        WBMaterialResStorage storage = WBMaterialResStorage.getSingletonInstance();
        // only() also asserts that each list holds exactly one entry, so an extra or missing row
        // fails with the size.
        assertEquals("subject_01", only(storage.getSubjectMaterialResList()));
        assertEquals("eyeline_01", only(storage.getEyelineMaterialResList()));
        assertEquals("eyeshadow_01", only(storage.getEyeshadowMaterialResList()));
        assertEquals("eyelash_01", only(storage.getEyelashMaterialResList()));
        assertEquals("eyecontact_01", only(storage.getEyecontactMaterialResList()));
        assertEquals("wig_01", only(storage.getWigMaterialResList()));
        assertEquals("eyelid_01", only(storage.getEyelidMaterialResList()));
        assertEquals("brow_01", only(storage.getBrowMaterialResList()));
        assertEquals("contour_01", only(storage.getContourMaterialResList()));
        assertEquals("eyewear_01", only(storage.getEyeWearMaterialRes()));
        assertEquals("necklace_01", only(storage.getNecklaceMaterialRes()));
        assertEquals("hat_01", only(storage.getHatMaterialRes()));
        assertEquals("earring_01", only(storage.getEarringMaterialRes()));
        // The stub catalogue has no theme row, so this list is empty.
        assertTrue(storage.getThemeMaterialResList().isEmpty());
        // the hairstyle store row has its own list, split by gender ("1" girl)
        assertEquals(2, storage.getHairStyleStoreMaterialResList().size());
        assertEquals("hairstyle_store_01", only(storage.getHairStyleStoreMaterialResList(WBMaterialResStorage.Gender.Girl)));
        assertEquals("hairstyle_store_02", only(storage.getHairStyleStoreMaterialResList(WBMaterialResStorage.Gender.Boy)));
    }

    @Test
    public void downloadedMaterialAppearsInItsSource() throws Exception {
        EyelashSource source = new EyelashSource(context);
        // none + the two bundled eyelashes + the store's one
        assertEquals(4, source.getCount());
        // Index 3 is the store's eyelash. Before download it is counted but has no content, so
        // hasItem is false and getBitmap returns null.
        assertFalse(source.hasItem(3));
        assertNull(source.getBitmap(3));

        MaterialRes eyelash = WBMaterialResStorage.getSingletonInstance().getEyelashMaterialResList().get(0);
        final Object[] result = new Object[1];
        eyelash.download(context, new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void onResult(Object o) {
                result[0] = o;
            }

            @Override
            public void onFailed() {
                // Storing a string rather than leaving the slot null ends the wait at once, and
                // the next assertion then fails with a readable value.
                result[0] = "failed";
            }
        });
        await(() -> result[0] != null);
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(eyelash.isContentExist());
        // The source was built before the download, yet it now reports item 3.
        assertTrue(source.hasItem(3));
        Bitmap bitmap = source.getBitmap(3);
        assertEquals(200, bitmap.getWidth());

        // the hairstyle store's wig reaches the wig store source with its gradient param
        MaterialRes wig = WBMaterialResStorage.getSingletonInstance().getHairStyleStoreMaterialResList(WBMaterialResStorage.Gender.Girl).get(0);
        // Only onResult sets the flag, so a failed wig download shows up as the await timeout.
        final boolean[] done = new boolean[1];
        wig.download(context, new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void onResult(Object o) {
                done[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        await(() -> done[0]);
        HairColorGradientSource store = new HairColorGradientSource(context, WBMaterialResStorage.Gender.Girl);
        assertNotNull(store.getBitmap(0));
        // The gradient parameter comes from the downloaded wig's content, so the store source must
        // see both its bitmap and its parameters.
        assertEquals(135f, store.getParam(0).getBottomY(), 0f);
    }

    /** A catalogue row without a download link loses no group: the store's other tools keep their materials. */
    @Test
    public void aRowWithoutADownloadLinkKeepsTheOtherGroups() {
        // The first row has no content_zip field and the second has one, so the parse is checked
        // with a row that lacks a download link.
        String catalogue = "{\"status\":\"1\",\"data\":["
                + "{\"group_id\":1,\"group_unique_name\":\"subject\",\"group_order\":1,\"content_id\":100,"
                + "\"unique_name_s\":\"subject_01\",\"fun_name\":\"subject\"},"
                + "{\"group_id\":2,\"group_unique_name\":\"eyeline\",\"group_order\":2,\"content_id\":110,"
                + "\"unique_name_s\":\"eyeline_01\",\"fun_name\":\"eyeline\","
                + "\"content_zip\":\"https://s1.material-host.example/material_src/zip/eyeline_01.zip\"}]}";

        List<ProductItem> groups = ProductRepository.parseGroups(context, catalogue, ".eyewearjsoncache.txt", true);

        assertNotNull(groups);
        // Two groups come back: the subject group is kept although its row has no zip link.
        assertEquals(2, groups.size());
    }

    /**
     * Fails unless the list has exactly one element, then returns that element's unique name for
     * comparison.
     */
    private static String only(List<MaterialRes> list) {
        assertEquals(1, list.size());
        return list.get(0).getUniqueName();
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms between checks so callbacks
     * posted to it can run. It fails with "timed out" once ten seconds pass. The condition is
     * checked before the deadline, so one that is already true always passes.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
