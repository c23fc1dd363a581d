// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import com.netease.lib.http.client.support.serialize.FieldEntry;

/**
 * A serialized parameter: its key is its name.
 */
public interface KeyValue extends FieldEntry {

    String getKey();
}
