/*
 * Network helpers for the online store: a connectivity check over Wi-Fi and mobile, and a builder
 * for the material request URL. buildRequestUrl picks one of five hosts at random, passes it
 * through HairStyleApplication.serverUrl, then appends locale codes, app version and device fields
 * as query parameters.
 */
package app.onlinestore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import com.sg.zenrilix.HairStyleApplication;

public class NetworkUtils {
    /**
     * Returns false for a null context or missing service; otherwise true if Wi-Fi or mobile is
     * connected or connecting, so other transports are not counted.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean connectedWifi = false;
        boolean connectedMobile = false;
        if (wifi != null) {
            connectedWifi = wifi.isConnectedOrConnecting();
        }
        if (mobile != null) {
            connectedMobile = mobile.isConnectedOrConnecting();
        }
        // Both flags are already computed, so the non-short-circuit | gives the same result as ||.
        return connectedWifi | connectedMobile;
    }

    /**
     * context must be non-null, since the version lookup calls into it.
     */
    public static String buildRequestUrl(String appName, String funName, Context context) {
        String domain1 = "https://s1.material-host.example/material_src/public/material_all_func?app_name="
                + appName + "&&fun_name=" + funName + "&&language=";
        String domain2 = "https://s2.material-host.example/material_src/public/material_all_func?app_name="
                + appName + "&&fun_name=" + funName + "&&language=";
        String domain3 = "https://s3.material-host.example/material_src/public/material_all_func?app_name="
                + appName + "&&fun_name=" + funName + "&&language=";
        String domain4 = "https://s4.material-host.example/material_src/public/material_all_func?app_name="
                + appName + "&&fun_name=" + funName + "&&language=";
        String domain5 = "https://s5.material-host.example/material_src/public/material_all_func?app_name="
                + appName + "&&fun_name=" + funName + "&&language=";
        List<String> list = new ArrayList<>();
        list.add(domain1);
        list.add(domain2);
        list.add(domain3);
        list.add(domain4);
        list.add(domain5);
        // nextInt(5) yields 0 to 4, each host equally likely.
        int cnt = new Random().nextInt(list.size());
        if (cnt >= list.size()) {
            cnt = 0;
        }
        String url = HairStyleApplication.serverUrl(list.get(cnt));
        Locale defLocale = Locale.getDefault();
        String language = defLocale.getLanguage();
        // Locale country codes are upper-case, so lowering them lets the comparisons below match.
        String country = defLocale.getCountry().toLowerCase();
        // Language code: zh with cn gives 1, zh with tw gives 2, any other language gives 0; zh
        // with another country such as hk appends nothing, leaving the value empty.
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                url = url + "1";
            } else {
                if ("tw".equals(country)) {
                    url = url + "2";
                }
            }
        } else {
            url = url + "0";
        }
        // statue is always 1 and comes before the country fields.
        url = url + "&&statue=1";
        // country_code: cn gives 1, the eleven listed codes give 2, all others give 0; e.g. jp
        // gives 2 and us gives 0.
        if (country.equals("cn")) {
            url = url + "&&country_code=1";
        } else {
            boolean asia = false;
            if (!country.equals("hk") &&
                    !country.equals("mo") &&
                    !country.equals("tw") &&
                    !country.equals("th") &&
                    !country.equals("my") &&
                    !country.equals("sg") &&
                    !country.equals("id") &&
                    !country.equals("ph") &&
                    !country.equals("jp") &&
                    !country.equals("kp") &&
                    !country.equals("in")) {
            } else {
                asia = true;
            }

            if (asia) {
                url = url + "&&country_code=2";
            } else {
                url = url + "&&country_code=0";
            }

        }

        url = url + "&&country_name=" + country;
        url = url + "&&language_name=" + language;
        url = url + "&&version_name=" + getAppVersionName(context);
        url = url + "&&plat_type=android";
        url = url + "&&phone_model=" + android.os.Build.MODEL.replaceAll(" ", "");
        url = url + "&&phone_sdk_version=" + android.os.Build.SERIAL;
        url = url + "&&phone_sys_version=" + android.os.Build.VERSION.RELEASE;
        return url;
    }

    /**
     * Falls back to an empty string when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName(Context ctx) {
        String version = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
