// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

/**
 * An object sent as request parameters: {@link ParamConverter} turns its fields into pairs.
 */
public interface RequestParams {
}
