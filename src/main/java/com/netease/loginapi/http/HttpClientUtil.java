/*
 * Deprecated static HTTP helpers on HttpURLConnection that return a response body as a string.
 * Each public call opens a connection through openConnection, which sets timeouts and a yd-version
 * header and, for https URLs, a TLS socket factory backed by CertificateTrustManager. readResponse
 * then reads the body and stores the response headers in a static field that getHeader reads
 * later. IO and TLS setup errors are logged and become a null result, while a non-200 status
 * surfaces as LegacyHttpException carrying the code and error body. Connections are disconnected
 * in finally blocks on every path.
 */
package com.netease.loginapi.http;

import android.os.Build;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@Deprecated
public class HttpClientUtil {

    private static final String LOG_TAG = "c";
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024; // 8k bytes

    private static final String HTTP_GET = "GET";
    private static final String HTTP_POST = "POST";

    /**
     * Shared across all calls and overwritten by each readResponse, so getHeader reflects
     * whichever response was read last; it stays null until the first response arrives.
     */
    private static Map<String,List<String>> responseHeaders;

    /**
     * get request
     * @param url
     * @return String
     * @throws LegacyHttpException
     */
    public static String httpGet(String url) throws LegacyHttpException {
        HttpURLConnection conn = null;
        String result;
        try {
            // IO and TLS setup failures return null, while a 200 response with an empty body
            // returns an empty string, so callers can tell the two apart.
            conn = openConnection(url, HTTP_GET);
            result = readResponse(conn);
        } catch (IOException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (KeyManagementException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (NoSuchAlgorithmException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
                NELog.d(LOG_TAG, "get disconnect");
            }
        }
        return result;
    }

    public static String getWithMeta(String url, String meta) throws LegacyHttpException {
        HttpURLConnection conn = null;
        String result;
        try {
            conn = openConnection(url, HTTP_GET);
            // Set before readResponse, because getResponseCode opens the connection, and request
            // headers can't be changed after that.
            conn.setRequestProperty("yd-meta", meta);
            result = readResponse(conn);
        } catch (IOException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (KeyManagementException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (NoSuchAlgorithmException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
                NELog.d(LOG_TAG, "sso disconnect");
            }
        }
        return result;
    }

    private static String readResponse(HttpURLConnection conn) throws LegacyHttpException {
        StringBuilder result = new StringBuilder();
        BufferedReader in = null;
        try {
            // getResponseCode sends the request and reads the status line; an IOException from
            // here on returns null instead of throwing.
            int responseCode = conn.getResponseCode();
            NELog.d(LOG_TAG, "response code: " + responseCode);
            responseHeaders = conn.getHeaderFields();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String temp;
                // Each line gets a trailing newline, the last one included, so a body of lines a
                // and b becomes a, newline, b, newline.
                while ((temp = in.readLine()) != null)
                    result.append(temp).append("\n");
            } else {
                // A status without an error body (such as 204 or a redirect) has no error stream.
                if (conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String temp;
                    // Error body lines are joined with no separator, so lines x and y become xy in
                    // the exception message.
                    while ((temp = in.readLine()) != null)
                        result.append(temp);
                }
                // Thrown for every status other than 200, including other 2xx codes.
                throw new LegacyHttpException(responseCode, result.toString());
            }
        } catch (IOException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                    NELog.d(LOG_TAG, "buffer close");
                } catch (IOException e) {
                    NELog.e(LOG_TAG, NELog.stackWriter(e));
                }
            }
        }
        return result.toString();
    }

    public static String post(String url, boolean jsonType) throws LegacyHttpException {
        HttpURLConnection conn = null;
        DataOutputStream os = null;
        try {
            String[] urlParts = url.split("\\?");
            String query = urlParts.length > 1 ? urlParts[1] : null;
            conn = openConnection(urlParts[0], HTTP_POST);
            if (!TextUtils.isEmpty(query)) {
                // The JSON content type is set only when there is a body to send; postPlain sets
                // no Content-Type here.
                if (jsonType) {
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                }
                conn.setDoOutput(true);
                conn.setDoInput(true);
                os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(query);
                os.flush();
            }
            // Runs only after the body is flushed, since reading the status completes the request.
            return readResponse(conn);
        } catch (IOException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (KeyManagementException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } catch (NoSuchAlgorithmException e) {
            NELog.e(LOG_TAG, NELog.stackWriter(e));
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
                NELog.d(LOG_TAG, "post disconnect");
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    NELog.e(LOG_TAG, NELog.stackWriter(e));
                }
            }
        }
    }

    /**
     * send post without json content type to server
     * @param url
     * @return String
     * @throws LegacyHttpException
     */
    public static String postPlain(String url) throws LegacyHttpException {
        return post(url, false);
    }

    /**
     * open connection to server
     *
     * @param urlString
     * @param method
     * @return HttpURLConnection
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private static HttpURLConnection openConnection(String urlString, String method)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = new URL(urlString);
        HttpURLConnection conn;
        // The prefix test is case-sensitive, so only a lowercase https: scheme gets the TLS setup
        // below.
        if (urlString.startsWith("https:")) {
            // https
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
            https.setHostnameVerifier(new HostnameVerifierImpl());
            // A fresh TLS context is built for each connection, with no key managers and the
            // default random source, and its factory applies only to this connection.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new CertificateTrustManager()}, null);
            https.setSSLSocketFactory(sc.getSocketFactory());
        } else {
            // http
            conn = (HttpURLConnection) url.openConnection();
        }
        // On platforms older than FROYO this turns off keep-alive for the whole process; the
        // system property affects every later connection, not only this one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        conn.setRequestProperty("yd-version", NEConfig.SDK_VERSION);
        conn.setRequestMethod(method);
        // 20 seconds to connect and 60 seconds to read; a timeout raises an IOException, which the
        // public methods turn into null.
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Returns the first value of the named header from the most recent response, or null when the
     * header is absent or no response has been read yet.
     */
    public static String getHeader(String key){
        String value=null;
        if(responseHeaders!=null){
            List<String> values = responseHeaders.get(key);
            if(values!=null&&values.size()>0){
                value= values.get(0);
            }
        }
        return value;
    }


    /**
     * SSL's trust strategy
     */
    static class CertificateTrustManager implements X509TrustManager {
        private CertificateTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // A null or empty chain raises IllegalArgumentException, and a null authType raises
            // CertificateException, before any platform check runs.
            if (chain == null)
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
            if (chain.length <= 0)
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
            if (authType == null)
                throw new CertificateException("checkServerTrusted: AuthType is not RSA");

            try {
                // Delegates to the platform default trust managers (init with a null KeyStore
                // loads the system store); each must accept the chain, and any failure, including
                // a cast error, is rethrown as CertificateException.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                tmf.init((KeyStore) null);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                for (TrustManager trustManager : trustManagers)
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
