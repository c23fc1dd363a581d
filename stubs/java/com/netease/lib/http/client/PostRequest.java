// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A POST request with a body.
 */
public class PostRequest extends HttpRequest {

    public PostRequest(String url) throws InvalidUrlException {
        super(HttpMethod.POST, url);
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
