/*
 * Fetches the home feed and one section's effect list from a local server, checks how EffectApi
 * parses them, and checks the error for an unknown section. Downloads report through
 * DownloadCallback, which into() turns into two AtomicReferences; await() pumps the main looper
 * until one of them is set. The server starts once for the class, and its base URL reaches the app
 * through the server.base property.
 */
package com.sg.zenrilix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.home.bean.DataTypeEnum;
import com.sg.zenrilix.home.bean.EffectBean;
import com.sg.zenrilix.home.bean.HomeListInfo;
import com.sg.zenrilix.home.bean.ViewTypeEnum;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.EffectApi;
import download.DownloadCallback;
import download.EffectDownloader;
import j7.ServerConfig;
import l7.HomeDataApi;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and base() reports the one it got.
        server = LocalServer.start(0, new File("stubs/server/data"));
        System.setProperty("server.base", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.base");
    }

    /** The effect list's URL, pointed at this test's server even when an earlier test class loaded the setting. */
    private static String effectList() {
        return HairStyleApplication.serverUrl(ServerConfig.effectListUrl);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls 500 times, sleeping 10 ms and then running queued main-looper tasks, for about 5 s. It
     * returns null if nothing arrived, and the caller then fails on that null.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Each outcome writes to its own reference, so a test passes a throwaway reference for the
     * outcome it does not check.
     */
    private static DownloadCallback into(AtomicReference<String> body, AtomicReference<Exception> error) {
        return new DownloadCallback() {
            @Override
            public void onError(Exception e) {
                error.set(e);
            }

            @Override
            public void onSuccess(String s) {
                body.set(s);
            }
        };
    }

    @Test
    public void theHomeFeedParsesTheServersSections() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // load fetches the feed body. parseHomeList hands the parsed sections to sections::set.
        HomeDataApi.load(context(), into(body, new AtomicReference<>()));
        AtomicReference<List<HomeListInfo>> sections = new AtomicReference<>();
        EffectApi.parseHomeList(await(body), sections::set);

        List<Integer> types = new ArrayList<>();
        for (HomeListInfo section : sections.get()) types.add(section.getItemType());
        // The served feed has five sections in this order: banner, title, square list, title and
        // grid list.
        assertEquals(Arrays.asList(ViewTypeEnum.BANNER_TYPE.getValue(), ViewTypeEnum.TITLE_TYPE.getValue(),
                ViewTypeEnum.LIST_SQUARE_TYPE.getValue(), ViewTypeEnum.TITLE_TYPE.getValue(), ViewTypeEnum.LIST_GRID_TYPE.getValue()), types);
        // Index 2 is the square list: id trending, count 3, AI SD data type.
        HomeListInfo trending = sections.get().get(2);
        assertEquals("trending", trending.getDataId());
        assertEquals(3, trending.getCount());
        assertEquals(DataTypeEnum.AI_SD_TYPE, trending.getDataType());
    }

    @Test
    public void aSectionsEffectsComeFromTheEffectListWithTheirPaidMark() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // id picks the section and pageSize=3 asks for three of its effects.
        EffectDownloader.getInstance().download(context(), effectList() + "?id=trending&pageSize=3", into(body, new AtomicReference<>()));
        AtomicReference<List<EffectBean>> effects = new AtomicReference<>();
        EffectApi.getEffects(await(body), effects::set);

        assertEquals(3, effects.get().size());
        assertEquals("Pink hair", effects.get().get(1).getName());
        // Only the second effect is marked paid. Icon paths are returned as absolute URLs under
        // the server's base.
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(effects.get().get(0).isPay(), effects.get().get(1).isPay(), effects.get().get(2).isPay()));
        assertTrue(effects.get().get(0).getIcon().startsWith(server.base() + "/home/img/"));
    }

    @Test
    public void aSectionTheServerDoesNotHaveIsAnError() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        EffectDownloader.getInstance().download(context(), effectList() + "?id=missing", into(new AtomicReference<>(), error));
        // An unknown id gives an error whose message contains the HTTP status 404.
        assertTrue(await(error).getMessage().contains("404"));
    }
}
