// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A GET request; its parameters are already in the URL.
 */
public class GetRequest extends HttpRequest {

    public GetRequest(String url) throws InvalidUrlException {
        super(HttpMethod.GET, url);
    }
}
