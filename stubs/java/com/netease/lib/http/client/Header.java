// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * One HTTP header.
 */
public interface Header {

    String getName();

    String getValue();
}
