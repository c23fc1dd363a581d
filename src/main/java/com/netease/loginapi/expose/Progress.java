package com.netease.loginapi.expose;

/**
 * Told when a request starts and when it ends.
 */
public interface Progress {
    void onProgress();

    void onDone(boolean success);
}
