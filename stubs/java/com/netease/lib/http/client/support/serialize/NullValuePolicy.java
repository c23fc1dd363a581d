// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

/**
 * Whether fields holding null are sent (as an empty value); without this policy they are.
 */
public interface NullValuePolicy extends RequestParams {

    boolean addNullValue();
}
