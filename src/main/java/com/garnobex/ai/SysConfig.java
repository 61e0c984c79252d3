/*
 * Holds device settings and checks: static flags that sort the heap limit into low, middle or
 * large tiers, network and screen-height tests, a decode size derived from the memory class, and a
 * saved pixel value kept in the "Config" preferences. The memory flags keep their defaults (low)
 * until getDeviceMemoryInfo runs.
 */
package com.garnobex.ai;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.garnobex.ai.utis.PreferencesUtil;
import com.garnobex.ai.utis.ScreenInfoUtil;

public class SysConfig {
    static final String prefsName="Config";
    static final String key_save_pix="key_save_pix";
    public static  boolean isLowMemoryDevice=true;
    public static  boolean isMiddleMemoryDevice=false;
    public static  boolean isLargeMemoryDevice=false;


    /**
     * Returns true if either the Wi-Fi or the mobile network is connected or connecting; a null
     * context, a missing service or null info for both types gives false.
     */
    public static boolean checkNetwork(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null)
            return false;
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isConnected=false;
        if(wifi!=null){
            isConnected=wifi.isConnectedOrConnecting();
        }
        if(mobile!=null){
            isConnected=isConnected|mobile.isConnectedOrConnecting();
        }
        return isConnected;
    }
    /**
     * Sorts the per-app heap limit in megabytes: 32 or less is low and 64 or more is large, so 48
     * sets middle while clearing low and large.
     */
    public static void getDeviceMemoryInfo(Context context) {

        ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if(activityManager.getMemoryClass()<=32){
            isLowMemoryDevice=true;
        }else{
            isLowMemoryDevice=false;
        }
        if(activityManager.getMemoryClass()>=64){
            isLargeMemoryDevice=true;
        }else{
            isLargeMemoryDevice=false;
        }

        // only ever set, never cleared
        if(activityManager.getMemoryClass()>32 && activityManager.getMemoryClass()<64){
            isMiddleMemoryDevice=true;
        }
    }


    /**
     * A screen at least 800 dp tall counts as a pad, including exactly 800.
     */
    public static boolean isPadScreenMode(Context context){
        int pHeight = ScreenInfoUtil.screenHeightDp(context);
        if (pHeight >= 800){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Ads show only above 450 dp of height, so exactly 450 returns false.
     */
    public static boolean isShowAd(Context context){
        int pHeight = ScreenInfoUtil.screenHeightDp(context);
        if (pHeight > 450){
            return true;
        }else {
            return false;
        }
    }

    public static int getImageQuality(Context context){

        ActivityManager manager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Heaps of 48 MB or less get a fixed 800. For 64 MB: 64*0.125/6*1048576 ≈ 1398101, square
        // root ≈ 1182. For 256 MB the root ≈ 2364, capped to 1920 on Android 8.0 and later or to
        // 1280 before.
        if(manager.getMemoryClass()<=48){
            return 800;
        }

        // side length of a bitmap that fits into an eighth of the heap at 6 bytes per pixel
        double quality=Math.sqrt(manager.getMemoryClass()*0.125f/6*1024*1024);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            if(quality>1920){
                quality=1920;
            }
        }else{
            if(quality>1280){
                quality=1280;
            }
        }
        return (int)quality;
    }
    /**
     * Parses the stored decimal string; when nothing is stored or the text isn't a number, the
     * failure is swallowed and 612 is returned.
     */
    public  int getSavePix(Context context){
        String pixhValue=PreferencesUtil.get(context,prefsName,key_save_pix);
        if(pixhValue!=null){
            try{
                return Integer.valueOf(pixhValue);
            }catch (Exception ex){

            }
        }
        return 612;
    }
    public  void setSavePix(Context context,int pixh){
        PreferencesUtil.save(context,prefsName,key_save_pix,String.valueOf(pixh));
    }


}
