// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A named value read from a response.
 */
public class ResultItem extends BasicKeyValue {

    public ResultItem(String name, String value) {
        super(name, value);
    }
}
