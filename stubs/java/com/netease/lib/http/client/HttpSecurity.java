// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sets up an https connection (trust, host check) before it is opened.
 */
public interface HttpSecurity {

    void secure(HttpsURLConnection connection) throws GeneralSecurityException;
}
