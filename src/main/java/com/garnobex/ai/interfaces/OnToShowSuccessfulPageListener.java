/*
 * Single callback asking the listener to show the success page.
 */
package com.garnobex.ai.interfaces;

public interface OnToShowSuccessfulPageListener {
    void toShowSuccessfulPage();
}
