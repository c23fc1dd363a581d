// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A named value: one query parameter or one form field.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
