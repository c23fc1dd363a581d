// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.IOException;

/**
 * A response that could not be taken as an answer.
 */
public class HttpResponseException extends IOException {

    public HttpResponseException(int statusCode, String message) {
        super("[" + statusCode + "]" + message);
    }
}
