/*
 * Starts the feed download through the shared EffectDownloader, using the feed address mapped by
 * HairStyleApplication.serverUrl. The result reaches the caller only through the given callback.
 */
package l7;

import android.content.Context;

import com.sg.zenrilix.HairStyleApplication;

import download.DownloadCallback;
import download.EffectDownloader;

/**
 * The home feed: the list of sections that the remote home screen shows.
 */
public class HomeDataApi {
    private static final String HOME_URL = "https://effects.example/home/feed.json";

    public static void load(Context context, DownloadCallback callback) {
        EffectDownloader.getInstance().download(context, HairStyleApplication.serverUrl(HOME_URL), callback);
    }
}
