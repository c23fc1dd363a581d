package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

/**
 * Request parameters that take the results of the pretasks run before them.
 */
public interface TaskResultReceiver {
    void applyTaskResult(URSAPI api, Object result);
}
