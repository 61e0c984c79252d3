/*
 * Rules for when an interstitial may appear, combining remote config values with counters kept as
 * strings in the intad_config prefs. Checks read the save count, today's show count and the last
 * show time; AdDisplayManager writes the latter two after a show, so results change as ads are
 * shown. Any stored value that cannot be parsed counts as 0.
 */
package app.ads3;

import android.content.Context;

import com.sg.zenrilix.HairStyleApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import prefs.PrefsHelper;
import config.RemoteConfig;

public class AdFrequencyPolicy {

    // ========= 插页规则判断 =========

    public static boolean isFirstShowReached() {
        int required = RemoteConfig.getInt("AllInter_firstshow");
        // Example: with AllInter_firstshow 3, ads start once the save count reaches 3.
        return getSaveCount() >= required;
    }

    public static boolean rollAdChance() {
        return roll(100, String.valueOf(maxRate()));
    }

    public static boolean belowMaxDailyCount() {
        int max = RemoteConfig.getInt("Allinter_maxcount");
        return getDailyCount() < max;
    }

    public static boolean shouldShowEnterAd() {
        return rateRoll("ENterIn_Rate");
    }

    public static boolean shouldShowBackAd() {
        return rateRoll("BackIn_Rate");
    }

    public static boolean shouldShowSaveAd() {
        return rateRoll("SaveIn_Rate");
    }

    public static boolean intervalElapsed() {
        int gap = RemoteConfig.getInt("Allinter_showtimes");
        long last = getLastShowTime();
        long now = System.currentTimeMillis();
        // A never-stored time reads as 0, so this passes; with a gap of 30 it passes 30000 ms
        // after the last show.
        return now - last - gap * 1000 >= 0;
    }

    public static boolean userTypeMatches() {
        int userType = RemoteConfig.getInt("Allinter_user");
        // 3 means everyone, 1 new users only, 2 returning users only; any other value blocks.
        if (userType == 3) return true;
        if (userType == 1) return HairStyleApplication.isNewUser;
        if (userType == 2) return !HairStyleApplication.isNewUser;
        return false;
    }

    // ========= 状态更新 =========

    public static void recordLastShowTime() {
        String value = "" + System.currentTimeMillis();
        if (getContext() != null)
            PrefsHelper.putString(getContext(), "intad_config", "lastshowtime", value);
    }

    public static void recordDailyShow() {
        // The key holds the local date, so a new day starts from a missing key, read as 0, and
        // stores 1.
        String count = getDailyCount() + 1 + "";
        String key = dailyCountKey();
        if (getContext() != null)
            PrefsHelper.putString(getContext(), "intad_config", key, count);
    }

    public static void incrementSaveCount() {
        String newCount = (getSaveCount() + 1) + "";
        if (getContext() != null)
            PrefsHelper.putString(getContext(), "intad_config", "savecount", newCount);
    }

    // ========= 工具方法 =========

    private static int maxRate() {
        int saveRate = RemoteConfig.getInt("SaveIn_Rate");
        int backRate = RemoteConfig.getInt("BackIn_Rate");
        int enterRate = RemoteConfig.getInt("ENterIn_Rate");
        int maxRate = Math.max(saveRate, backRate);
        return Math.max(enterRate, maxRate);
    }

    private static Boolean rateRoll(String prefKey) {
        int rate = RemoteConfig.getInt(prefKey);
        try {
            // Scales the rate against the largest one: Save 30, Back 60 and Enter 20 give Save 50,
            // Back 100 (always passes) and Enter 33. With all rates 0, 0f/0 is NaN, which casts to
            // 0, so no roll passes.
            rate = (int) ((rate * 1.0f / maxRate()) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roll(100, rate + "");
    }

    private static String dailyCountKey() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = sdf.format(new Date(now));
        return "showcount_" + dateStr;
    }

    public static int getSaveCount() {
        String countStr = PrefsHelper.getString(getContext(), "intad_config", "savecount");
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDailyCount() {
        String key = dailyCountKey();
        String countStr = PrefsHelper.getString(getContext(), "intad_config", key);
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLastShowTime() {
        String timeStr = PrefsHelper.getString(getContext(), "intad_config", "lastshowtime");
        try {
            return Long.parseLong(timeStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Boolean roll(int max, String rate) {
        if (isNumeric(rate)) {
            // val is 1..max, so a rate of 0 never passes and a rate of max or more always does; a
            // negative or non-digit rate fails isNumeric and returns false.
            int val = new Random().nextInt(max) + 1;
            return val <= Integer.parseInt(rate);
        }
        return false;
    }

    public static Context getContext() {
        return HairStyleApplication.getAppContext();
    }

    public static boolean isNumeric(String str) {
        // Only plain digit strings pass; a sign or decimal point fails.
        return str != null && str.matches("^\\d+$");
    }
}
