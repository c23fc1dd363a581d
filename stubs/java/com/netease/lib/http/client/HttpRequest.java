// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A request: method, URL and, for POST, a body.
 */
public class HttpRequest {

    private final HttpMethod method;
    private URL url;
    protected HttpEntity entity;

    public HttpRequest(HttpMethod method, String url) throws InvalidUrlException {
        this.method = method;
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new InvalidUrlException(url, e);
        }
        String protocol = this.url.getProtocol();
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            throw new InvalidUrlException(url, null);
        }
    }

    public HttpMethod getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    /**
     * The request as the executor sends it, with the URL it holds now (a retry may have changed it).
     */
    public HttpRequest toRawRequest() {
        return this;
    }
}
