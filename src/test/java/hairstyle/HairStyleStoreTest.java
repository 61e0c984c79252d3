/*
 * Runs the hairstyle picker's store flow against local servers. A LocalServer serves stub data
 * from a folder, and its base URL reaches the app code through the "server.base" system property.
 * The first test walks the adapter from its store entry through fetching the material list,
 * downloading the one material and selecting it, checking the item count and view state at each
 * step. The second swaps in a bare HTTP server whose reply lacks a data list and expects the
 * repository to report a failed fill. Background work is awaited by polling while idling the main
 * looper.
 */
package hairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.material.MaterialRepository;
import app.material.MaterialTags;
import app.resource.BitmapSourceProvider;
import hairstyle.adapter.HairstyleAdapter;
import provider.HairStyleProvider;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HairStyleStoreTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so base() is what tells clients where to
        // connect.
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops so no later test reads the base URL of a stopped server;
        // this also clears the value the second test sets for its own server.
        System.clearProperty("server.base");
        server.stop();
    }

    @Test
    public void storeItemDownloadsFromTheServerAndBecomesSelectable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These static tags are set before the provider is built, and they stay set for later
        // tests in the same process.
        MaterialTags.girlTag = "girl";
        MaterialTags.longTag = "long";
        HairStyleProvider provider = new HairStyleProvider(context, "girl", "long");
        HairstyleAdapter adapter = new HairstyleAdapter(context, R.layout.hairloading_itemview);
        adapter.setThumbnailProvider(provider);
        adapter.setStoreProvider(provider);
        // A one-slot array lets the listener record the last clicked position; -1 means no click
        // has reached the listener.
        int[] clicked = {-1};
        adapter.setItemListener(new HairstyleAdapter.ItemActionListener() {
            @Override public void onItemClicked(int position) { clicked[0] = position; }
            @Override public void onDownloadProgress(int progress) { }
        });
        assertEquals(3, adapter.getItemCount()); // two local styles, then the store entry

        // Clicking the store entry starts loading the store's material list in the background.
        click(adapter, 2);
        waitFor(() -> provider.getMaterials() != null);
        assertEquals(3, adapter.getItemCount()); // the entry gives way to the store's one material
        // The second click at the same position now hits the store material, which is not yet on
        // disk, so the item shows its download tip.
        View item = click(adapter, 2);
        assertEquals(View.VISIBLE, item.findViewById(R.id.downloadTipIcon).getVisibility());
        // Waits until the download has finished, the count is still 3, and a fresh bind of the
        // item has its loading spinner hidden.
        waitFor(() -> provider.getMaterials().get(0).isContentExist() && adapter.getItemCount() == 3 && bind(adapter, 2)
                .findViewById(R.id.avLoadingIcon).getVisibility() == View.GONE);
        // Neither the store-entry click nor the download click is reported to the item listener.
        assertEquals(-1, clicked[0]);

        click(adapter, 2);
        assertEquals(2, clicked[0]);
        // Once downloaded, the material's image is readable at index 2 under the girl/long
        // hairstyle paths.
        assertNotNull(new BitmapSourceProvider(context, "hairstyle/girl/long/image", "hairstyle/girl/long/param").loadBitmap(2));
    }

    /** A store server that answers without a data list reports a failed fill instead of crashing the app. */
    @Test
    public void aStoreAnswerWithoutADataListReportsTheFailure() throws Exception {
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", ex -> {
            // HTTP 200 with a body that has a status but no data list, so the failure has to come
            // from reading the answer rather than from the transport.
            byte[] body = "{\"status\":400}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        store.start();
        // Points the repository at this server instead of the LocalServer started before the test.
        System.setProperty("server.base", "http://127.0.0.1:" + store.getAddress().getPort());
        boolean[] failed = {false};
        try {
            MaterialRepository.getInstance().load(RuntimeEnvironment.getApplication(), new MaterialRepository.LoadCallback() {
                @Override public void onFillSuccess() { }
                @Override public void onFillFail() { failed[0] = true; }
            }, true);
            waitFor(() -> failed[0]);
        } finally {
            // Stopped in finally so that a failed waitFor does not leave the port bound.
            store.stop(0);
        }
    }

    /**
     * Each call creates a new holder under a throwaway parent and binds it, so the returned view
     * shows the item as the adapter would draw it at that moment.
     */
    private static View bind(HairstyleAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View click(HairstyleAdapter adapter, int position) {
        View item = bind(adapter, position);
        item.findViewById(R.id.itemThumbSiv).performClick();
        return item;
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, running pending main-looper tasks
     * between checks so that posted callbacks can change the condition; fails if it is still false
     * after that.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
