package com.netease.loginapi.util.json;

import com.netease.loginapi.annotation.SerializedKey;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Object to JSON and back through the fields of a class and its parents. A field's key is its
 * SerializedKey or its name; static and transient fields are skipped.
 */
public class SJson {

    public static String toJson(Object o) {
        if (o == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (skip(f)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (!json.has(keyOf(f))) {
                        json.put(keyOf(f), f.get(o));
                    }
                }
            }
            return json.toString();
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    public static <T> T fromJson(String text, Class<T> type) {
        try {
            return fromJson(new JSONObject(text), type);
        } catch (JsonException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    /**
     * Fills a new instance of type from the keys json holds; keys it lacks leave the field as the
     * constructor set it.
     */
    public static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T o = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = keyOf(f);
                    if (skip(f) || !json.has(key) || json.isNull(key)) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(o, valueOf(json, key, f.getType()));
                }
            }
            return o;
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    private static Object valueOf(JSONObject json, String key, Class<?> t) throws Exception {
        if (t == int.class || t == Integer.class) {
            return json.getInt(key);
        } else if (t == long.class || t == Long.class) {
            return json.getLong(key);
        } else if (t == boolean.class || t == Boolean.class) {
            return json.getBoolean(key);
        } else if (t == double.class || t == Double.class) {
            return json.getDouble(key);
        } else if (t == String.class) {
            return json.getString(key);
        }
        return json.get(key);
    }

    private static boolean skip(Field f) {
        int m = f.getModifiers();
        return Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic();
    }

    private static String keyOf(Field f) {
        SerializedKey key = f.getAnnotation(SerializedKey.class);
        return key != null ? key.value() : f.getName();
    }
}
