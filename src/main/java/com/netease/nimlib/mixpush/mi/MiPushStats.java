/*
 * Logs how long a registration took, measured on the elapsed-realtime clock, using the one shared
 * instance in StatsHolder.
 */
package com.netease.nimlib.mixpush.mi;

import android.os.SystemClock;

import com.netease.nimlib.log.Logger;

/**
 * Times each registration and logs how long it took.
 */
final class MiPushStats {

    private long startTime;

    void onRegisterStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    void onRegisterEnd() {
        // A zero start means no registration is pending, so an end without a start, or a second
        // end, logs nothing.
        if (startTime > 0) {
            Logger.mixPush("mi push register took " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            startTime = 0;
        }
    }

    static final class StatsHolder {
        static final MiPushStats instance = new MiPushStats();
    }
}
