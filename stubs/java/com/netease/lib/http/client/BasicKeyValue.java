// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * A plain name and value, used for query lists, form bodies and serialized parameters.
 */
public class BasicKeyValue implements KeyValue {

    private final String name;
    private final String value;

    public BasicKeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
