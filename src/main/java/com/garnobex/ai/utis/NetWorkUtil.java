/*
 * Reports connectivity on Android: whether Wi-Fi or mobile data is connected, which of them the
 * active network is, and whether a VPN-style interface is up. The first two query
 * ConnectivityManager; the third walks the JVM's network interfaces and matches their names.
 */
package com.garnobex.ai.utis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetWorkUtil {
    /**
     * Return codes of getNetWorkState.
     */
    private static final int NETWORK_WIFI = 1;    //wifi网络
    private static final int NETWORK_MOBILE = 0; //手机网络
    private static final int NETWORK_NONE = -1; //没网

    public static boolean isNetworkAvailable(Context context) {
        // A null context yields false rather than an exception.
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo wiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // True when either transport is connected, regardless of which one is the active
            // network.
            isAvailable = (wiFiNetworkInfo != null && wiFiNetworkInfo.isConnected()) || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected());
        }

        return isAvailable;
    }

    public static int getNetWorkState(Context context) {
        // Unlike isNetworkAvailable, a null context here throws.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // 处于连接状态
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //wifi
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                //mobile
                return NETWORK_MOBILE;
            }
        }
        // Also reached when the active network is connected but is neither Wi-Fi nor mobile, for
        // example Ethernet.
        return NETWORK_NONE;
    }

    public static boolean isVpnUsed() {
        String VPN_INTERFACE0 = "tun0";   //VPN链接时的名字
        String VPN_INTERFACE1 = "ppp0";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                    // Skips interfaces that are down or have no addresses, so a configured but
                    // idle tunnel does not count.
                    if (!networkInterface.isUp() || networkInterface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if (VPN_INTERFACE0.equals(networkInterface.getName()) || VPN_INTERFACE1.equals(networkInterface.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
