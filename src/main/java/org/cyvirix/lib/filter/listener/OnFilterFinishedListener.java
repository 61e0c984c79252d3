/*
 * A single no-argument callback, postFinished, used to signal completion.
 */
package org.cyvirix.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
