/*
 * Call start and then finish to time a load. The time is measured with elapsedRealtime, which
 * keeps counting in deep sleep, and finish logs the format, network, placement, outcome and
 * milliseconds.
 */
package f2;

import android.os.SystemClock;

import logging.AppLog;

/**
 * Times one ad load of a placement ("N" native) on a network, from start to finish, into the log.
 */
public class AdLoadStat {

    private final String format;
    private final String network;
    private final String placement;
    private long startTime;

    public AdLoadStat(String format, String network, String placement) {
        this.format = format;
        this.network = network;
        this.placement = placement;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Without a call to start, startTime is 0, so the figure is the time since boot.
     */
    public void finish(boolean done) {
        AppLog.debug("AdLoadStat", format + " " + network + " " + placement + " finished " + done + " in "
                + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
