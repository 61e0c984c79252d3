/*
 * Timeout helper that posts a caller-supplied Runnable on a Handler after a delay read from remote
 * config, and reports start and removal to an optional listener. The Handler binds to the looper
 * of the thread that creates the timer, so the Runnable runs on that thread.
 */
package com.garnobex.ai.view;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

//处理图像时使用的超时计时器

public class ProcessingTimer {
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    protected OnTimerStateListener mTimerStateListener;

    public ProcessingTimer(){

    }
    protected int getTimeOverTime(){
        int timeOverTime = 15;
        try {
            String configValue = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            // A value Integer.parseInt rejects throws here, is logged, and leaves the 15-second
            // default.
            if(configValue != null) {
                timeOverTime = Integer.parseInt(configValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOverTime;
    }

    public void removeTimer(Runnable runnable){
        if(mTimerStateListener!=null)mTimerStateListener.onTimerRemoved();
        // Removes only the Runnable instance passed here, so callers must pass the same object
        // they gave setupTimer; the listener is told even when nothing was pending.
        if(runnable!=null)mHandler.removeCallbacks(runnable);


    }
    public void setupTimer(Runnable runnable){
        if(mTimerStateListener!=null)mTimerStateListener.onTimerStart();
        // Seconds to milliseconds: the default 15 gives 15000.
        int timeoutTime = getTimeOverTime()* 1000;//毫秒

        mHandler.postDelayed(runnable, timeoutTime);
    }
    public interface OnTimerStateListener{
        void onTimerStart();
        void onTimeOut();
        void onTimerRemoved();
    }

    public OnTimerStateListener getTimerStateListener() {
        return mTimerStateListener;
    }

    public void setTimerStateListener(OnTimerStateListener timerStateListener) {
        mTimerStateListener = timerStateListener;
    }


}
