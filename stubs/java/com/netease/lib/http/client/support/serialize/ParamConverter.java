// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.support.serialize;

import com.netease.lib.http.client.BasicKeyValue;
import com.netease.lib.http.client.KeyValue;
import com.netease.lib.http.client.NameValuePair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a request parameter object into name/value pairs by reflection: its non-static,
 * non-transient fields, superclass first, named by {@link SerialField} / {@link ParamName}, with the
 * hooks it implements ({@link SerializeListener}, {@link FieldValueConverter}, {@link NullValuePolicy}).
 */
public final class ParamConverter {

    private ParamConverter() {
    }

    public static List<NameValuePair> convert(RequestParams params) {
        if (params instanceof SerializeListener) {
            ((SerializeListener) params).onPreSerialize();
        }
        boolean addNull = !(params instanceof NullValuePolicy) || ((NullValuePolicy) params).addNullValue();
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<KeyValue> elements = new ArrayList<KeyValue>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                String name = nameOf(field);
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(params);
                } catch (IllegalAccessException e) {
                    throw new WrappedException(e);
                }
                String text = null;
                if (params instanceof FieldValueConverter) {
                    text = ((FieldValueConverter) params).convertField(field, name, value);
                }
                if (text == null && value != null) {
                    text = toText(value);
                }
                if (text == null) {
                    if (!addNull) {
                        continue;
                    }
                    text = "";
                }
                elements.add(new BasicKeyValue(name, text));
            }
        }
        if (params instanceof SerializeListener) {
            List<KeyValue> changed = ((SerializeListener) params).onSerialized(elements);
            if (changed != null) {
                elements = changed;
            }
        }
        return new ArrayList<NameValuePair>(elements);
    }

    private static String nameOf(Field field) {
        SerialField serial = field.getAnnotation(SerialField.class);
        if (serial != null) {
            if (serial.name().length() > 0) {
                return serial.name();
            }
            if (serial.alias().length() > 0) {
                return serial.alias();
            }
        }
        ParamName paramName = field.getAnnotation(ParamName.class);
        if (paramName != null && paramName.name().length() > 0) {
            return paramName.name();
        }
        return field.getName();
    }

    /**
     * Text of a value: strings, numbers, booleans, chars and enums as themselves, a map joined as
     * "k=v&k=v", other objects through the registered serializer.
     */
    static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            return SerializeUtils.join("&", map);
        }
        return SerializerRegistry.serialize(value);
    }
}
