// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

/**
 * Conversions of values to text.
 */
public interface Converter {

    /**
     * Turns an object into text (the SDK registers a JSON one).
     */
    interface Serializer {
        String serialize(Object o);
    }
}
