// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

import java.util.Map;

/**
 * Serialization helpers.
 */
public final class SerializeUtils {

    private SerializeUtils() {
    }

    /**
     * "k1=v1&k2=v2" in the map's order, values as they are (not encoded); null values are left out.
     */
    public static String join(String separator, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(entry.getKey()).append('=').append(ParamConverter.toText(entry.getValue()));
        }
        return sb.toString();
    }
}
