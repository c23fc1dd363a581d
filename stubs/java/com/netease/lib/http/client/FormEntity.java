// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/**
 * An application/x-www-form-urlencoded body; pairs with a null value are left out.
 */
public class FormEntity extends CompressibleEntity {

    private final List<NameValuePair> pairs;
    private final String charset;

    public FormEntity(List<NameValuePair> pairs, String charset) {
        this.pairs = pairs;
        this.charset = charset == null ? "utf-8" : charset;
    }

    /**
     * "a=1&b=x%20y", each name and value URL-encoded with the charset.
     */
    public static String encode(List<NameValuePair> pairs, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (pair.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                    .append(URLEncoder.encode(pair.getValue(), charset));
        }
        return sb.toString();
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + charset;
    }

    @Override
    protected byte[] getRawContent() throws IOException {
        return encode(pairs, charset).getBytes(charset);
    }
}
