// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * HTTP request methods the SDK sends.
 */
public enum HttpMethod {
    GET,
    POST
}
