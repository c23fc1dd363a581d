// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * Wraps the object to send as a request body, with an optional callback for the response.
 */
public class RequestEntity implements RequestData {

    private final Object data;
    private RequestCallback callback;

    public RequestEntity(Object data) {
        this.data = data;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public RequestCallback getCallback() {
        return callback;
    }
}
