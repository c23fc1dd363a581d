package com.netease.loginapi.http;

/**
 * Turns a request path into a full address.
 */
public interface URLBuilder {
    String getURL(String path);

    String getHttpsURL(String path);
}
