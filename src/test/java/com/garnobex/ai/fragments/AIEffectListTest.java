/*
 * Checks the AI effect list against a local server that serves stub files. The server is started
 * once for the class, and its base address and public key are published as system properties;
 * after all tests they are cleared and the server is stopped. One test loads the list through the
 * material manager and waits for its observer notification. The other clears the manager's address
 * and key, builds the list fragment in a host activity, and checks the failure view and the
 * one-entry fallback list.
 */
package com.garnobex.ai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.ai.R;
import com.garnobex.ai.adapters.AIEffectListAdapter;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;

import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AIEffectListTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
        System.setProperty("server.key", server.publicKey());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("server.base");
        System.clearProperty("server.key");
        server.stop();
    }

    @Test
    public void listComesFromTheLocalServersReply() throws Exception {
        OnlineAIMaterialManager manager = OnlineAIMaterialManager.getInstance(RuntimeEnvironment.getApplication());
        CountDownLatch loaded = new CountDownLatch(1);
        // The observer only counts the latch down. The test waits up to ten seconds and fails the
        // assertion if no notification arrives.
        Observer observer = (o, arg) -> loaded.countDown();
        manager.addObserver(observer);
        manager.getData();
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // The observer is removed once the load is seen, so later notifications from the same
        // manager instance never reach this latch.
        manager.deleteObserver(observer);

        List<AIEffectBeanMaterial> list = manager.getResList();
        assertEquals(2, list.size());
        AIEffectBeanMaterial sketch = list.get(0);
        assertEquals("sketch", sketch.getAi_type());
        assertEquals("Art", sketch.getGroup_name());
        // Both URLs are checked against server.base(), so they must follow whatever address the
        // server was given rather than a fixed host.
        assertEquals(server.base() + "/ai/icons/sketch.png", sketch.getIcon());
        assertEquals(server.base() + "/ai/", sketch.getAi_url()[0]);
        assertEquals("cartoon", list.get(1).getAi_type());
    }

    @Test
    public void emptyListFallsBackToSketch() {
        // with no list server set, the request can't be made and the list comes back empty
        OnlineAIMaterialManager manager = OnlineAIMaterialManager.getInstance(RuntimeEnvironment.getApplication());
        // Both settings are cleared on the instance getInstance returns, before the host and its
        // fragment are created.
        manager.setAiNetUrl(null);
        manager.setPublicKey(null);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Idling the main looper runs the work posted during start-up, so the failure view and the
        // adapter are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = host.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.fail_data_view).getVisibility());
        AIEffectListAdapter adapter = (AIEffectListAdapter) ((RecyclerView) root.findViewById(R.id.ry_list)).getAdapter();
        // The list holds exactly one item even though the reply is empty, and that item is the
        // sketch effect.
        assertEquals(1, adapter.getItemCount());
        assertEquals("sketch", adapter.getItem(0).getAi_type());
    }

    /** The effect list's host: the AI box screen joins the compile with the other screens. */
    public static class Host extends FragmentActivity implements ItemClickCallBack {
        /**
         * commitNow attaches the fragment synchronously, so its view exists as soon as setup()
         * returns.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AIEffectListFragment()).commitNow();
        }

        /**
         * Clicks are not under test, so this callback is left empty.
         */
        @Override
        public void onItemClick(AIEffectBeanMaterial itemBean) {
        }
    }
}
