// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import com.netease.lib.http.client.header.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by requests: charset, headers sent on every request, timeouts (ms), https setup.
 */
public class HttpConfig {

    private String charset = "utf-8";
    private final List<Header> headers = new ArrayList<Header>();
    private int readTimeout;
    private int connectTimeout;
    private HttpSecurity security;

    public HttpConfig setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public HttpConfig addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
        return this;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setSecurity(HttpSecurity security) {
        this.security = security;
        return this;
    }

    public HttpSecurity getSecurity() {
        return security;
    }
}
