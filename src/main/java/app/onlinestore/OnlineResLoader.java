/*
 * Loads the online store's product list for a listener, first from a one-line cache file and then
 * from the network. fetchOnline sets cacheName, delivers any cached list, then reports failure
 * when offline or requests the built URL and parses a non-empty body on a Handler. A listener may
 * thus get a cached list and then an online list or a failure.
 */
package app.onlinestore;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import app.http.HttpUtils;
import app.http.ResultCallback;
import p3.ProductItem;
import p3.ProductRepository;

public class OnlineResLoader {

    private Context context;
    /**
     * Set by fetchOnline or loadCache before the cache is read; also passed to parseGroups.
     */
    private String cacheName;
    private OnlineResListener listener;
    private List<ProductItem> items;

    public OnlineResLoader(Context context, OnlineResListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void applyCachedData(String data) {
        // Null or empty data produces no callback at all.
        if (data != null && data.length() > 0) {
            List<ProductItem> parsed =
                    ProductRepository.parseGroups(context, data, cacheName, true);
            // The old list, which a listener may still hold, is emptied here, so a listener that
            // keeps a list must copy it.
            if (items != null) {
                items.clear();
                items = null;
            }
            items = new ArrayList<>();
            if (parsed != null && parsed.size() > 0) {
                int index = 0;

                while (true) {
                    if (index >= parsed.size()) {
                        break;
                    }
                    items.add(parsed.get(index));
                    ++index;
                }
            }

            if (items != null && listener != null) {
                listener.onOnlineResLoaded(items);
            }
        }

    }

    private void applyOnlineData(String data) {
        List<ProductItem> parsed = null;
        // Unlike the cache path, empty data still reaches the listener, as an empty list.
        if (data != null && data.length() > 0) {
            parsed = ProductRepository.parseGroups(context, data, cacheName, false);
        }

        if (items != null) {
            items.clear();
            items = null;
        }
        items = new ArrayList<>();
        if (parsed != null && parsed.size() > 0) {
            int index = 0;

            while (true) {
                if (index >= parsed.size()) {
                    break;
                }
                items.add(parsed.get(index));
                ++index;
            }
        }

        if (items != null) {
            if (listener != null) {
                listener.onOnlineResLoaded(items);
            }
            return;
        }

        Toast.makeText(context, "data wrong,please try again later", Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onOnlineResLoadFailed();
        }
    }

    private void loadFromCache() {
        boolean hasExternal = ProductRepository.isExternalStorageReady();
        String packageName = context.getApplicationContext().getPackageName();
        String cachePath;
        if (hasExternal) {
            // Cache path: files dir, then package.onlinestore, then cacheName, on external storage
            // when ProductRepository reports it ready, else internal.
            cachePath = context.getExternalFilesDir(null).getAbsolutePath() + "/"
                    + packageName + ".onlinestore";
        } else {
            cachePath = context.getFilesDir().getAbsolutePath() + "/"
                    + packageName + ".onlinestore";
        }

        cachePath = cachePath + "/" + cacheName;
        if (new File(cachePath).exists()) {
            try {
                FileReader reader = new FileReader(cachePath);
                BufferedReader bufReader = new BufferedReader(reader);
                // Only the first line is read, so the cache content must be on a single line.
                String data = bufReader.readLine();
                bufReader.close();
                applyCachedData(data);
            } catch (Exception e) {
                // Read or parse errors are swallowed and no callback fires.
                e.printStackTrace();
            }
        }

    }

    public void fetchOnline(String appName, String funName, String cacheName) {
        this.cacheName = cacheName;
        loadFromCache();

        // When offline, failure is reported even if a cached list was just delivered.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onOnlineResLoadFailed();
            }
            return;
        }

        String url = NetworkUtils.buildRequestUrl(appName, funName, context);

        HttpUtils.fetchText(url, new ResultCallback() {
            @Override
            public void onSuccess(final String body) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty body is dropped with no callback.
                        if (body != null && body.length() > 0) {
                            applyOnlineData(body);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Called directly on the HTTP callback's thread, not through the Handler.
                if (listener != null) {
                    listener.onOnlineResLoadFailed();
                }
            }
        });
    }

    public void fetch(String appName, String funName, String cacheName) {
        fetchOnline(appName, funName, cacheName);
    }

    public void loadCache(String cacheName) {
        // Reads only the cache; no network request is made.
        this.cacheName = cacheName;
        loadFromCache();
    }

    public interface OnlineResListener {
        void onOnlineResLoaded(List<ProductItem> list);

        void onOnlineResLoadFailed();
    }
}
