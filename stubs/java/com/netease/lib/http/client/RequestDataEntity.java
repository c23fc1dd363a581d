// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import com.netease.lib.http.client.support.serialize.ParamConverter;
import com.netease.lib.http.client.support.serialize.RequestParams;

import java.io.IOException;

/**
 * The body made from {@link RequestData}: a {@link RawBody} as JSON text, request parameters as a
 * form, anything else as plain text.
 */
public class RequestDataEntity extends CompressibleEntity {

    private static final String CHARSET = "utf-8";

    private final RequestData requestData;

    public RequestDataEntity(RequestData requestData) {
        this.requestData = requestData;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    @Override
    public String getContentType() {
        Object data = requestData.getData();
        if (data instanceof RawBody) {
            return "application/json; charset=" + CHARSET;
        } else if (data instanceof RequestParams) {
            return "application/x-www-form-urlencoded; charset=" + CHARSET;
        }
        return "text/plain; charset=" + CHARSET;
    }

    @Override
    protected byte[] getRawContent() throws IOException {
        Object data = requestData.getData();
        String text;
        if (data instanceof RawBody) {
            text = ((RawBody) data).rawBody();
        } else if (data instanceof RequestParams) {
            text = FormEntity.encode(ParamConverter.convert((RequestParams) data), CHARSET);
        } else {
            text = data == null ? "" : data.toString();
        }
        return text == null ? new byte[0] : text.getBytes(CHARSET);
    }
}
