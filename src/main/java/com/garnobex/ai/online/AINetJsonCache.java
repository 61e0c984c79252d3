/*
 * Fetches JSON from a server and keeps the last good response on disk. The response is stored in a
 * DiskLruCache keyed by the MD5 hex of the request URL. Freshness is tracked separately in
 * SharedPreferences as a save time plus a max age per URL. getJsonFromNet posts the request and
 * reports through the single NetCacheCallback. On failure it falls back to the stored JSON, and
 * with no stored JSON it calls dataError. A cache that failed to open stays null, and every cache
 * method then does nothing or returns null.
 */
package com.garnobex.ai.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.utis.NetWorkUtil;
import com.garnobex.ai.utis.OkHttp3Utils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AINetJsonCache {
    /**
     * Each cache entry holds exactly one value, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;
    /**
     * DiskLruCache discards existing entries when opened with a different app version, so changing
     * this value empties the cache.
     */
    private static final int VERSION = 202201;
    private DiskLruCache cache;
    /**
     * Name of the SharedPreferences file holding "<url>_now" and "<url>_max_age" longs.
     */
    private static final String SP_NET_API_MAX_AGE = "net_api_max_age";//设置到期缓存
    /**
     * At most one listener; all callback sites null-check it, so results are silently dropped if
     * none is set.
     */
    NetCacheCallback cutCacheCallback;
    public AINetJsonCache(Context context) {
        try {
            // The cache lives in "<filesDir>/json/" with a 50 MB limit; on IOException the field
            // stays null.
            cache = DiskLruCache.open(new File(context.getFilesDir().getAbsolutePath() + "/json/"), VERSION, VALUE_COUNT, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Single-digit values are padded, so 0x0a gives "0a" and every byte yields two
            // characters, 32 for an MD5 digest.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 关闭缓存
     */
    public void close() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除缓存
     */
    public void delete() {
        if (cache != null) {
            try {
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 读取缓存的json
     * <p>
     * 直接根据key读取缓存，记得判空，因为有可能没有缓存
     */
    public String get(String key) {
        if (cache != null) {
            try {
                // The caller's key is hashed the same way put and update hash it, so any of them
                // can be passed the same raw URL.
                DiskLruCache.Snapshot snapshot = cache.get(key(key));
                if (snapshot != null) {
                    snapshot.close();
                    // The value is read through an editor obtained from the snapshot, and the
                    // editor is then committed and flushed before the string is returned.
                    DiskLruCache.Editor editor = snapshot.edit();
                    String json = editor.getString(0);
                    editor.commit();
                    cache.flush();
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The key argument is sent as the posted "data" field, while the response is cached under url.
     * With isPost 0 it is stored as a new entry, with 1 it replaces an existing entry, and any
     * other value stores nothing.
     */
    public void getJsonFromNet(final Context context, final String url, final String key, final int isPost) {
        try {
            // With no network the request is not attempted at all: the stored JSON is not
            // consulted, and dataError is reported straight away.
            if(!NetWorkUtil.isNetworkAvailable(context)){
                FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull","df","ai_page_acquire_nonet");
                if (cutCacheCallback != null) {
                    cutCacheCallback.dataError();//没网络  显示默认数据
                }
                return;
            }else {
                FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull","df","ai_page_acquire");
            }
            Map<String, String> map = new HashMap<>();
            map.put("data", key);
            OkHttp3Utils.postAsync(url, map, new OkHttp3Utils.ResponseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    try {
                        // On a failed request the previously cached response for this URL is
                        // returned, if one exists, in place of fresh data.
                        String json = get(url);
                        if (!TextUtils.isEmpty(json)) {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.jsonDown(json);//用老数据
                            }
                            return;
                        }
                        if (cutCacheCallback != null) {
                            cutCacheCallback.dataError();//用默认数据
                        }

                    } catch (Exception e2) {

                    }
                }

                @Override
                public void onResponse(final String json) {
                    FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull","df","ai_page_acquire_suc");
                    if (TextUtils.isEmpty(json)){
                        FlurryEventUtils.sendFlurryEvent("ai_effect_waterfull","df","ai_page_acquire_suc_json_null");
                        if (cutCacheCallback != null) {
                            cutCacheCallback.dataError();//用默认数据
                        }
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only a top-level "status" of 200 counts as success. Other status values,
                        // as well as unparseable JSON, go to dataError and leave the cache
                        // untouched.
                        if(object.getInt("status") == 200){
                            if(isPost == 0){
                                put(url, json);
                            }else if(isPost == 1){
                                // update only writes when an entry already exists, so with isPost
                                // 1 and no stored entry nothing is cached.
                                update(url, json);
                            }
                            if (cutCacheCallback != null) {
                                cutCacheCallback.jsonDown(json);
                            }
                        }else {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.dataError();
                            }
                        }
                    }catch (Exception e){
                        if (cutCacheCallback != null) {
                            cutCacheCallback.dataError();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 网络数据是否过期
     */
    public boolean isExpires(Context context,String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long resNow = sharedPreferences.getLong(url + "_now", -1);
        long resMaxAge = sharedPreferences.getLong(url + "_max_age", -1);
        // A URL with no recorded max age is always treated as expired.
        if (resMaxAge == -1) {
            return true;
        } else if(resNow+resMaxAge <= System.currentTimeMillis()){
            return true;
        }
        return false;
    }
    /***
     * 是否设置了缓存时间
     */
    public boolean isMaxSet(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        // Shares the -1 sentinel with isExpires, so a stored max age of -1 would read as unset.
        long resMaxAge = sharedPreferences.getLong(url + "_max_age", -1);
        if (resMaxAge == -1) {
            return false;
        }else {
            return true;
        }
    }
    /**
     * 记录网络接口的缓存时间
     */
    public void setNetApiMaxAge(Context context, String url, long maxTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE).edit();
        // The save time is recorded as now, so every call restarts the expiry window.
        editor.putLong(url + "_now", System.currentTimeMillis());
        editor.putLong(url + "_max_age", maxTime);
        editor.commit();
    }

    /**
     * 获取一个Key
     */
    public String key(String cacheKey) {
        String key;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(cacheKey.getBytes());
            // MD5 gives a fixed 32-character hex name regardless of URL length or characters.
            key = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fallback key is the decimal string hashCode, which can collide for different URLs.
            key = String.valueOf(cacheKey.hashCode());
        }
        return key;
    }

    /**
     * 写入json
     */
    public void put(String key, String json) {
        if (cache != null) {
            try {
                // Creates or overwrites the entry for the hashed key; any exception is printed and
                // nothing is stored.
                DiskLruCache.Editor editor = cache.edit(key(key));
                editor.set(0, json);
                editor.commit();
                cache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除缓存
     */
    public void remove(String key) {
        if (cache != null) {
            try {
                cache.remove(key(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新缓存的json
     */
    public void update(String key, String json) {
        if (cache != null) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key(key));
                if (snapshot != null) {
                    snapshot.close();
                    DiskLruCache.Editor editor = snapshot.edit();
                    editor.set(0, json);
                    editor.commit();
                    cache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * json 请求回调
     */
    public interface NetCacheCallback {
        void jsonDown(String json);//请求成功

        void dataError();
    }

    public void setNetCacheCallback(NetCacheCallback callback) {
        this.cutCacheCallback = callback;
    }
}
