/*
 * Appends URL-encoded name=value pairs to an address, joining them with ? or & depending on
 * whether the address already has a query.
 */
package com.netease.loginapi.http.tool;

import com.netease.lib.http.client.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adds query parameters to an address.
 */
public class UrlBuilder {

    public static String build(String url, List<NameValuePair> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            // With no parameters the address comes back unchanged, without a trailing ?.
            return url;
        }
        // Example: "a?x=1" with pair b=c gives "a?x=1&b=c"; "a" gives "a?b=c".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = params.get(i);
            if (i > 0) {
                sb.append('&');
            }
            // A null value is written as an empty one, as in name=.
            sb.append(URLEncoder.encode(param.getName(), "utf-8")).append('=')
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "utf-8"));
        }
        return sb.toString();
    }
}
