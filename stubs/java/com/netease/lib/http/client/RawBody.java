// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A request object that gives its whole body as text (sent as JSON).
 */
public interface RawBody {

    String rawBody();
}
