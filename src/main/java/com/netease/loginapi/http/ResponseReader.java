/*
 * Turns an HttpResponse into the result a request builder wants, or extracts a business error;
 * both may throw URSException.
 */
package com.netease.loginapi.http;

import com.netease.lib.http.client.HttpResponse;
import com.netease.loginapi.expose.URSException;

/**
 * 将一个Http响应读取的接口定义
 */
public interface ResponseReader {
    String DEFAULT_CHARSET = "utf-8";

    Object findBizError(HttpResponse response) throws URSException;

    Object read(URSHttp.HttpCommsBuilder<?, ?> commsBuilder, HttpResponse response) throws URSException;
}
