/*
 * Gates the rate prompt with RateConfig and, when every check passes, shows the chosen dialog.
 * shouldAsk runs its checks in order: the switch, the user group against
 * HairStyleApplication.isNewUser, the shown-count kept in the face_rate preferences against
 * maxTimes, the device language, and last the random chance. The dice are therefore rolled only
 * when everything else allows.
 */
package ratedialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sg.zenrilix.HairStyleApplication;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import app.rate.RateDialog;
import app.rate.StarRateDialog;
import prefs.PrefsHelper;
import rateconfig.RateConfig;

/**
 * Decides from the rate config whether to ask for a rating now, and asks with the configured
 * dialog: the star dialog, or the two-button one (rate in the store, or not now).
 */
public class RateManager {
    private static RateManager instance;

    private final Random random = new Random();

    /**
     * The context is not used; one instance is kept for the process.
     */
    public static synchronized RateManager getInstance(Context context) {
        if (instance == null) instance = new RateManager();
        return instance;
    }

    /** True when the dialog was shown. */
    public boolean showRateDialog(RateConfig config, Activity activity, String title, String detail) {
        if (!shouldAsk(config, activity)) return false;
        if ("star".equals(config.getStyleShow())) {
            new StarRateDialog(activity).showRateDialog(title, detail, null);
            return true;
        }
        // The two-button path adds one to rate_star_times before showing, which is the count
        // shouldAsk compares with maxTimes.
        PrefsHelper.putInt(activity, "face_rate", "rate_star_times", PrefsHelper.getInt(activity, "face_rate", "rate_star_times") + 1);
        RateDialog dialog = new RateDialog(activity);
        dialog.showWithListener(new RateDialog.RateDialogListener() {
            @Override
            public void onNegative() {
                dialog.dismiss();
            }

            @Override
            public void onPositive() {
                try {
                    // Opens the app's own store page; with no store app installed the exception is
                    // swallowed and the dialog still closes.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException ignored) {
                }
                dialog.dismiss();
            }
        });
        return true;
    }

    private boolean shouldAsk(RateConfig config, Context context) {
        String ask = config.getAskEnabled();
        if (!"1".equals(ask) && !Boolean.parseBoolean(ask)) return false;
        long user = config.getUser();
        // 3 lets anyone through, 1 only new users, 2 only returning ones; any other value blocks.
        if (user != 3 && !(user == 1 && HairStyleApplication.isNewUser) && !(user == 2 && !HairStyleApplication.isNewUser)) return false;
        if (PrefsHelper.getInt(context, "face_rate", "rate_star_times") >= config.getMaxTimes()) return false;
        String language = config.getLanguage();
        // For "en,fr" the list is [en, fr], so a device language of fr passes and de does not.
        // Null, empty or "all" skips this check.
        if (language != null && !language.isEmpty() && !"all".equals(language)
                && !Arrays.asList(language.split(",")).contains(Locale.getDefault().getLanguage())) return false;
        return random.nextInt(100) < config.getRate();
    }
}
