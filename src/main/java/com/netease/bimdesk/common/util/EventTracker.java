package com.netease.bimdesk.common.util;

import java.util.Map;

/**
 * Analytics. The analytics service is not part of this build: each event is written to the app's
 * log (tag "EventTracker") with its id, label and parameters.
 */
public class EventTracker {
    public static final String TAG = "EventTracker";

    public static void track(String eventId) {
        trackEvent(eventId, null, null);
    }

    public static void track(String eventId, Map params) {
        trackEvent(eventId, null, params);
    }

    public static void track(String eventId, String label, Map params) {
        trackEvent(eventId, label, params);
    }

    public static void trackEvent(String eventId, Map params) {
        trackEvent(eventId, null, params);
    }

    public static void trackEvent(String eventId, String label, Map params) {
        AppLogger.debug(TAG, eventId + (label == null ? "" : " " + label) + (params == null ? "" : " " + params));
    }
}
