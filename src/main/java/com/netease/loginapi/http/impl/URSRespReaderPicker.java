/*
 * Chooses the response reader for a request: the builder's own reader when one is set, otherwise a
 * newly created DefaultResponseReader, the same rule HttpCommsImpl applies privately.
 */
package com.netease.loginapi.http.impl;

import com.netease.lib.http.client.HttpResponse;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.ResponseReaderPicker;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.reader.DefaultResponseReader;

public class URSRespReaderPicker implements ResponseReaderPicker {

    @Override
    public ResponseReader pick(URSHttp.HttpCommsBuilder requestBuilder, HttpResponse resp) {
        // A new default reader is created on each call rather than shared.
        if (requestBuilder.getReader() == null) {
            return new DefaultResponseReader();
        }
        return requestBuilder.getReader();
    }
}
