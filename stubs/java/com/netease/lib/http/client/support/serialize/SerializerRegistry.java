// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

/**
 * Holds the serializer used for parameter values that are neither text, numbers nor maps.
 */
public final class SerializerRegistry {

    private static volatile Converter.Serializer serializer;

    private SerializerRegistry() {
    }

    public static void register(Converter.Serializer serializer) {
        SerializerRegistry.serializer = serializer;
    }

    /**
     * The registered serializer's text, or toString() when none is registered.
     */
    static String serialize(Object value) {
        Converter.Serializer current = serializer;
        return current != null ? current.serialize(value) : value.toString();
    }
}
