// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

/**
 * Carries a checked exception raised while serializing parameters.
 */
public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
