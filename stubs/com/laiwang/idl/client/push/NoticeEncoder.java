// Stand-in for the push server's payload encoder: a model as the wire text the app's decoder reads (a JSON object keyed by each field's FieldId tag; lists as arrays, maps as objects).
package com.laiwang.idl.client.push;

import com.laiwang.idl.FieldId;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public final class NoticeEncoder {
    private NoticeEncoder() {
    }

    public static byte[] encode(Object model) {
        return String.valueOf(toWire(model)).getBytes(StandardCharsets.UTF_8);
    }

    private static Object toWire(Object v) {
        try {
            if (v == null) {
                return JSONObject.NULL;
            }
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                return v;
            }
            if (v instanceof Collection) {
                JSONArray a = new JSONArray();
                for (Object o : (Collection<?>) v) {
                    a.put(toWire(o));
                }
                return a;
            }
            if (v instanceof Map) {
                JSONObject o = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    o.put(String.valueOf(e.getKey()), toWire(e.getValue()));
                }
                return o;
            }
            JSONObject o = new JSONObject();
            for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    FieldId id = f.getAnnotation(FieldId.class);
                    if (id != null) {
                        f.setAccessible(true);
                        Object fv = f.get(v);
                        if (fv != null) {
                            o.put(String.valueOf(id.value()), toWire(fv));
                        }
                    }
                }
            }
            return o;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
