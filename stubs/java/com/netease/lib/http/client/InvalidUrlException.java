// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.IOException;

/**
 * A request URL that cannot be parsed or is not http/https.
 */
public class InvalidUrlException extends IOException {

    public InvalidUrlException(String url, Throwable cause) {
        super("Invalid URL: " + url, cause);
    }
}
