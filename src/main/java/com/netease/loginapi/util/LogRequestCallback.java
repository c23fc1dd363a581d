package com.netease.loginapi.util;

import com.netease.lib.http.client.HttpResponse;
import com.netease.lib.http.client.RequestCallback;

/**
 * Traces the status of a log upload's answer.
 */
class LogRequestCallback implements RequestCallback {

    @Override
    public void onResponse(HttpResponse response) {
        Trace.p(LogDump.class, "日志上传响应:%s", response.getStatusLine().getStatusCode());
    }
}
