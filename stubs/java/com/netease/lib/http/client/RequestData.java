// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * Data sent as a request body by {@link RequestDataEntity}.
 */
public interface RequestData {

    /**
     * A {@link RawBody}, request parameters, or any other object (sent as its text).
     */
    Object getData();

    RequestCallback getCallback();
}
