// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.IOException;

/**
 * A request body.
 */
public abstract class HttpEntity {

    public abstract String getContentType();

    /**
     * The Content-Encoding of {@link #getContent()}, or null when it is sent as is.
     */
    public String getContentEncoding() {
        return null;
    }

    public abstract byte[] getContent() throws IOException;
}
