// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import com.netease.lib.http.client.header.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Sends requests over HttpURLConnection with the config's timeouts and headers.
 */
public class HttpExecutor {

    private HttpConfig config;
    private List<Header> extraHeaders = new ArrayList<Header>();

    public HttpExecutor(HttpConfig config) {
        setConfig(config);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public void setConfig(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    /**
     * Headers sent, after the config's, on the requests this executor sends from now on.
     */
    public HttpExecutor withHeaders(List<Header> headers) {
        extraHeaders = headers == null ? new ArrayList<Header>() : headers;
        return this;
    }

    /**
     * Sends the request and reads the whole answer; I/O failures (refused, timeout, TLS) are thrown.
     */
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) request.getUrl().openConnection();
        try {
            if (conn instanceof HttpsURLConnection && config.getSecurity() != null) {
                config.getSecurity().secure((HttpsURLConnection) conn);
            }
        } catch (GeneralSecurityException e) {
            conn.disconnect();
            throw new SSLException(e);
        }
        conn.setRequestMethod(request.getMethod().name());
        conn.setConnectTimeout(config.getConnectTimeout());
        conn.setReadTimeout(config.getReadTimeout());
        conn.setUseCaches(false);
        for (Header header : config.getHeaders()) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
        for (Header header : extraHeaders) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
        HttpEntity entity = request.getEntity();
        try {
            if (entity != null) {
                byte[] content = entity.getContent();
                conn.setRequestProperty("Content-Type", entity.getContentType());
                if (entity.getContentEncoding() != null) {
                    conn.setRequestProperty("Content-Encoding", entity.getContentEncoding());
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(content.length);
                OutputStream out = conn.getOutputStream();
                out.write(content);
                out.close();
            }
            int code = conn.getResponseCode();
            List<Header> headers = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = readAll(in);
            }
            HttpResponse response = new HttpResponse(new StatusLine(code, conn.getResponseMessage()),
                    headers, body, conn);
            if (entity instanceof RequestDataEntity) {
                RequestCallback callback = ((RequestDataEntity) entity).getRequestData().getCallback();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
            return response;
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
