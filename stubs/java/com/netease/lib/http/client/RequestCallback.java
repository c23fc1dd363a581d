// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * Told the response of a request whose body is a {@link RequestEntity} carrying it.
 */
public interface RequestCallback {

    void onResponse(HttpResponse response);
}
