// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * A response read in full: status, headers and body. {@link #release()} closes the connection.
 */
public class HttpResponse {

    private final StatusLine statusLine;
    private final List<Header> headers;
    private final byte[] body;
    private final HttpURLConnection connection;

    public HttpResponse(StatusLine statusLine, List<Header> headers, byte[] body,
                        HttpURLConnection connection) {
        this.statusLine = statusLine;
        this.headers = headers;
        this.body = body;
        this.connection = connection;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getBodyString(String charset) throws UnsupportedEncodingException {
        return new String(body, charset == null ? "utf-8" : charset);
    }

    public void release() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
