/*
 * Each method parses a JSON string with one shared Gson into a typed list and hands it to the
 * consumer on the calling thread. Parse failures and null results are logged or dropped. An
 * exception thrown by the consumer is caught and logged, so none reaches the caller. getBanners
 * parses the answer as effects first, then wraps each one.
 */
package api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sg.zenrilix.home.bean.EffectBean;
import com.sg.zenrilix.home.bean.EffectWrapper;
import com.sg.zenrilix.home.bean.HomeListInfo;
import com.sg.zenrilix.home.bean.ItemLabel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import callback.ResultConsumer;

/**
 * Parses the effect server's answers, each a JSON array: the home feed's sections, a section's
 * effects, icons or banners. An answer that does not parse reaches no consumer.
 */
public class EffectApi {
    private static final Gson gson = new Gson();

    public static void parseHomeList(String json, ResultConsumer<List<HomeListInfo>> consumer) {
        // The anonymous TypeToken keeps the element type of the list, which a plain List.class
        // would lose.
        deliver(json, new TypeToken<List<HomeListInfo>>() {}.getType(), consumer);
    }

    public static void getEffects(String json, ResultConsumer<List<EffectBean>> consumer) {
        deliver(json, new TypeToken<List<EffectBean>>() {}.getType(), consumer);
    }

    public static void getIcons(String json, ResultConsumer<List<ItemLabel>> consumer) {
        deliver(json, new TypeToken<List<ItemLabel>>() {}.getType(), consumer);
    }

    /** Each banner shows an effect, by its icon. */
    public static void getBanners(String json, ResultConsumer<List<EffectWrapper>> consumer) {
        // This path also runs through deliver, so a banners consumer that throws is caught there
        // too.
        getEffects(json, effects -> {
            List<EffectWrapper> banners = new ArrayList<>();
            for (EffectBean effect : effects) {
                EffectWrapper banner = new EffectWrapper();
                banner.bean = effect;
                banners.add(banner);
            }
            consumer.accept(banners);
        });
    }

    private static <T> void deliver(String json, Type type, ResultConsumer<T> consumer) {
        T result;
        try {
            // Gson throws a RuntimeException on malformed JSON or on an answer of the wrong shape.
            result = gson.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.e("EffectApi", "unreadable answer", e);
            return;
        }
        // Gson returns null for empty input or for JSON null, and such answers are dropped.
        if (result == null) return;
        try {
            consumer.accept(result);
        } catch (Exception e) {
            Log.e("EffectApi", "consumer failed", e);
        }
    }
}
