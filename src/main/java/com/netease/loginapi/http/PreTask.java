package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

/**
 * Work that runs in the background before a request is sent; its result reaches the request's
 * parameters when they are a TaskResultReceiver.
 */
public interface PreTask {
    Object execute();

    /**
     * The call whose result this task gives.
     */
    URSAPI getId();

    /**
     * Tasks with the same key are the same task.
     */
    String getKey();
}
