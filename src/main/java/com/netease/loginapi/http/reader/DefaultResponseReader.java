/*
 * Turns a response body into the call's result: the raw text when no class or String is wanted,
 * otherwise an object mapped from JSON.
 */
package com.netease.loginapi.http.reader;

import com.netease.lib.http.client.HttpResponse;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.json.SJson;

/**
 * Reads the body as text, or as JSON into the wanted class.
 */
public class DefaultResponseReader implements ResponseReader {

    @Override
    public Object findBizError(HttpResponse response) throws URSException {
        // This reader reports no business error; only decoding and JSON mapping can fail.
        return null;
    }

    @Override
    public Object read(URSHttp.HttpCommsBuilder<?, ?> commsBuilder, HttpResponse response) throws URSException {
        try {
            String body = response.getBodyString(DEFAULT_CHARSET);
            Class<?> type = commsBuilder.getResultClass();
            // With no result class set, the body string is returned as it is.
            if (type == null || type == String.class) {
                return body;
            }
            return SJson.fromJson(body, type);
        } catch (Exception e) {
            // Any failure, in decoding or mapping, leaves as a URSException built from the cause,
            // so callers handle one exception type.
            throw URSException.from(e);
        }
    }
}
