/*
 * One-shot timer that calls the listener's onTimeOut after a delay in seconds, which remote config
 * can override per key. setupTimer reports onTimerStart and posts the class's single Runnable on a
 * Handler bound to the creating thread's looper; removeTimer cancels it.
 */
package com.garnobex.ai.view;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProcessingTimerNew {

    private Handler mHandler=new Handler();

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(mTimerStateListener!=null)mTimerStateListener.onTimeOut();
        }
    };
    protected OnTimerStateListener mTimerStateListener;

    /**
     * The remote value wins when it parses as an integer; otherwise defaultTime is kept, for
     * example 2 seconds.
     */
    protected int getTimeOverTime(int defaultTime,String key){
        int timeOverTime = defaultTime;
        try {
            String configValue = FirebaseRemoteConfig.getInstance().getString(key);
            if(configValue != null) {
                timeOverTime = Integer.parseInt(configValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOverTime;
    }

    public void removeTimer(){

        // Removes every pending post of the shared Runnable, so repeated setupTimer calls are all
        // cancelled together.
        if(mRunnable!=null)mHandler.removeCallbacks(mRunnable);

    }
    public void setupTimer(int waitSecond,String key){
        if(mTimerStateListener!=null)mTimerStateListener.onTimerStart();
        int timeoutTime = getTimeOverTime(waitSecond,key)* 1000;//毫秒

        mHandler.postDelayed(mRunnable, timeoutTime);
    }
    public interface OnTimerStateListener{
        void onTimerStart();
        void onTimeOut();
    }

    public void setTimerStateListener(OnTimerStateListener timerStateListener) {
        mTimerStateListener = timerStateListener;
    }


}
