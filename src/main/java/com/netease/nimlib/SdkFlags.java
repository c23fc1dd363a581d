/*
 * Static, process-wide flags shared across the SDK: a bitmask of process modes filled by
 * NimSdkManager.init, plus login status, pause, connection and reconnection states, a user agent
 * string and an observer list. Each has a plain setter and getter.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.task.SdkObserver;

import java.util.ArrayList;

/**
 * Global runtime flags for the SDK.
 * Tracks process mode, connection state, and login status.
 */
public final class SdkFlags {

    /**
     * Bit values for modeFlags; both may be set at once, and isPushMode and isUiMode test them
     * independently.
     */
    public static final int PUSH_PROCESS_FLAG = 1;
    public static final int UI_PROCESS_FLAG = 2;

    /**
     * Only addModeFlag changes this, by OR-ing bits, so modes are never cleared once added: adding
     * 1 and then 2 gives 3, for which isPushMode and isUiMode are both true.
     */
    private static int modeFlags = 0;
    private static StatusCode loginStatus = StatusCode.UNLOGIN;
    private static boolean paused = false;
    private static boolean connected = false;
    private static boolean reconnecting = false;
    /**
     * Null until setObservers is called, so getObservers can return null.
     */
    private static ArrayList<SdkObserver> observers;
    private static String userAgent = "";
    /**
     * Kept separately from modeFlags; it is set only through setProcessMode and the mode checks
     * never read it.
     */
    private static int processMode = 0;

    public static void addModeFlag(int flag) {
        modeFlags |= flag;
    }

    public static void setLoginStatus(StatusCode status) {
        loginStatus = status;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static void setObservers(ArrayList<SdkObserver> obs) {
        observers = obs;
    }

    public static final void setPaused(boolean value) {
        paused = value;
    }

    public static final boolean isPaused() {
        return paused;
    }

    public static void setProcessMode(int mode) {
        processMode = mode;
    }

    public static final void setConnected(boolean value) {
        connected = value;
    }

    public static final boolean isConnected() {
        return connected;
    }

    public static final void setReconnecting(boolean value) {
        reconnecting = value;
    }

    public static final boolean isReconnecting() {
        return reconnecting;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static StatusCode getLoginStatus() {
        return loginStatus;
    }

    public static boolean isPushMode() {
        return (modeFlags & PUSH_PROCESS_FLAG) != 0;
    }

    public static boolean isUiMode() {
        return (modeFlags & UI_PROCESS_FLAG) != 0;
    }

    public static int getProcessMode() {
        return processMode;
    }

    public static ArrayList<SdkObserver> getObservers() {
        return observers;
    }
}
