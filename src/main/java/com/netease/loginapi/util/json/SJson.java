/*
 * Turns objects into JSON text and back by reflection over the declared fields of the class and
 * each superclass up to Object. toJson starts at the runtime class and keeps the first value found
 * for each key, so a subclass field hides a parent field with the same key. fromJson builds an
 * instance through the no-arg constructor and sets each field whose key is present and not null.
 * Any failure comes out as a JsonException.
 */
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

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (skip(f)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (!json.has(keyOf(f))) {
                        // org.json's put removes the key when the value is null, so null fields
                        // are left out of the text.
                        json.put(keyOf(f), f.get(object));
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
            // The type must have a no-argument constructor, of any access level; without one, the
            // call ends in JsonException.
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = keyOf(f);
                    if (skip(f) || !json.has(key) || json.isNull(key)) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(instance, valueOf(json, key, f.getType()));
                }
            }
            return instance;
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    private static Object valueOf(JSONObject json, String key, Class<?> type) throws Exception {
        if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(key);
        } else if (type == String.class) {
            return json.getString(key);
        }
        // Any other field type receives the raw org.json value, such as a JSONObject or JSONArray.
        // If the field cannot hold that value, f.set throws and the whole call fails.
        return json.get(key);
    }

    private static boolean skip(Field f) {
        int modifiers = f.getModifiers();
        // Synthetic fields, such as an inner class's link to its outer instance, are skipped along
        // with static and transient ones.
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic();
    }

    private static String keyOf(Field f) {
        SerializedKey key = f.getAnnotation(SerializedKey.class);
        // Both directions use this method, so a field is read back from the same key it was
        // written under.
        return key != null ? key.value() : f.getName();
    }
}
