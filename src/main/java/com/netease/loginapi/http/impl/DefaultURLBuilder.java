/*
 * Builds request URLs by joining the configured plain or HTTPS host from NEConfig with a path.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.URLBuilder;

public class DefaultURLBuilder implements URLBuilder {

    @Override
    public String getHttpsURL(String path) {
        return joinUrl(NEConfig.HTTPS_HOST, path);
    }

    @Override
    public String getURL(String path) {
        return joinUrl(NEConfig.HOST, path);
    }

    /**
     * Adds a leading slash when it is missing, so "login" becomes "/login". A null path is left as
     * is, and concatenation then appends "null".
     */
    public static String joinUrl(String baseUrl, String path) {
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        return baseUrl + path;
    }

}
