// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

import com.netease.lib.http.client.KeyValue;

import java.util.List;

/**
 * Hooks around serialization: before the fields are read, and on the result (null keeps it).
 */
public interface SerializeListener extends RequestParams {

    void onPreSerialize();

    List<KeyValue> onSerialized(List<KeyValue> elements);
}
