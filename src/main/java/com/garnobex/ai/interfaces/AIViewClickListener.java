/*
 * Callback contract for AI screen user actions: back and reselect on the picture view, verify,
 * stop and result confirmations, save, and contact press and release.
 */
package com.garnobex.ai.interfaces;

public interface AIViewClickListener {
    public void onAIPicShowBackClick();

    public void onReselectPic();

    public void onBtnVerifyClick();

    public void onAIProcessStopConfirm();

    public void onAIResultBackConfirm();

    public void onAIResultSaveClick();

    public void onAIResultContactTouchDown();

    public void onAIResultContactTouchUp();
}
