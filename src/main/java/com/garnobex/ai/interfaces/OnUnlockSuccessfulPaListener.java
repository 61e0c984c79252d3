/*
 * Single callback signalling that the unlock-success page should be handled.
 */
package com.garnobex.ai.interfaces;

public interface OnUnlockSuccessfulPaListener {
    void unlockSuccessfulPage();
}
