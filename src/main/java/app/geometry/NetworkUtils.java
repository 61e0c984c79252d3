/*
 * Reports whether the Wi-Fi or mobile network is connected or still connecting.
 */
package app.geometry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean isMobileAvailable = false;
        boolean isWifiAvaliable = false;
        // A null context or a missing ConnectivityManager counts as no network.
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null)
            isWifiAvaliable = networkInfo.isConnectedOrConnecting();
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null)
            isMobileAvailable = networkInfo.isConnectedOrConnecting();
        // Either type is enough, and a network that is still connecting already counts as
        // available.
        return (isMobileAvailable | isWifiAvaliable);
    }

}
