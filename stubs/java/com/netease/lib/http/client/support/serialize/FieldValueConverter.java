// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

import java.lang.reflect.Field;

/**
 * Gives the text of a field's value; null leaves the default conversion.
 */
public interface FieldValueConverter extends RequestParams {

    String convertField(Field field, String name, Object value);
}
