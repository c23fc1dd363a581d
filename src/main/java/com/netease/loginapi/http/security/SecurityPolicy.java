package com.netease.loginapi.http.security;

import com.netease.lib.http.client.HttpSecurity;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * https for the SDK's requests: TLS with the platform's trusted certificates and host check.
 */
public class SecurityPolicy implements HttpSecurity {

    @Override
    public void secure(HttpsURLConnection connection) throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        connection.setSSLSocketFactory(context.getSocketFactory());
        connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
