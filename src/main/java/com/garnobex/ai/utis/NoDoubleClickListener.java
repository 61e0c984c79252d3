package com.garnobex.ai.utis;

import android.view.View;

/**
 * Forwards a click to onNoDoubleClick only when more than spaceTime milliseconds have passed since
 * the last forwarded click.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private int spaceTime;  //间隔时间
    public NoDoubleClickListener(int spaceTime){
        this.spaceTime = spaceTime;
    }
    /**
     * Static, so all instances share it: with spaceTime 500, a click on any view within 500 ms of
     * one forwarded elsewhere is dropped.
     */
    private static long lastClickTime;
    @Override
    public void onClick(View v){
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime > spaceTime){
            onNoDoubleClick(v);
            // Updated only for forwarded clicks, so ignored clicks do not restart the interval.
            lastClickTime = currentTime;
        }
    }
    protected abstract void onNoDoubleClick(View v);
}
