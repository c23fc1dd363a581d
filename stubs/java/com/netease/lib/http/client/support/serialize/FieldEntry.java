// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

import com.netease.lib.http.client.NameValuePair;

/**
 * One serialized field: its parameter name and text value.
 */
public interface FieldEntry extends NameValuePair {
}
