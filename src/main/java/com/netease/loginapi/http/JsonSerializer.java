/*
 * Adapts SJson to the HTTP library's Converter.Serializer, turning any object into JSON text
 * through SJson.toJson.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.util.json.SJson;
import com.netease.lib.http.client.support.serialize.Converter;

final class JsonSerializer implements Converter.Serializer {

    @Override
    public String serialize(Object o) {
        return SJson.toJson(o);
    }
}
