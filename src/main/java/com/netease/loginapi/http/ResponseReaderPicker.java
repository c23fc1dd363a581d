/*
 * Chooses the ResponseReader for a response from the request's builder and the HttpResponse.
 */
package com.netease.loginapi.http;

import com.netease.lib.http.client.HttpResponse;
import com.netease.loginapi.expose.Reserved;

/**
 * 根据请求和响应选择Reader
 */
public interface ResponseReaderPicker extends Reserved {

    ResponseReader pick(URSHttp.HttpCommsBuilder builder, HttpResponse response);

}
