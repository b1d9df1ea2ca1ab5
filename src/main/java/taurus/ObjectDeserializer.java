/*
 * Converts a loosely typed decoded value into an instance of a target type by recursion.
 * deserialize rebuilds parameterized lists and maps element by element and coerces scalar classes
 * from numbers or text. A map aimed at any other class goes to message, which builds the object,
 * uses field to match each numeric key to a FieldId field, and converts the value to that field's
 * generic type.
 */
package taurus;

import com.laiwang.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a value read by {@link ValueReader} into the given type: a message class is made and
 * handed each field (by its FieldId tag) converted to the field's type; lists, maps, numbers,
 * flags and text are converted to the target type.
 */
public class ObjectDeserializer {

    public static Object deserialize(Type type, Object value) throws ClassNotFoundException {
        // Null in either gives null, so a missing value stays null even for a primitive target.
        if (value == null || type == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw) && value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object o : (List<?>) value) {
                    list.add(deserialize(args[0], o));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<Object, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    // Keys are converted too, so Map<Integer, String> from {"1":"a"} gets the
                    // Integer key 1.
                    map.put(deserialize(args[0], e.getKey()), deserialize(args[1], e.getValue()));
                }
                return map;
            }
            return deserialize(raw, value);
        }
        if (!(type instanceof Class)) {
            // Other Type forms, such as wildcards or type variables, return the value unconverted.
            return value;
        }
        Class<?> c = (Class<?>) type;
        if (c == String.class) {
            return String.valueOf(value);
        }
        if (c == Integer.class || c == int.class) {
            // Numbers are narrowed without a range check, e.g. 3000000000L as int gives
            // -1294967296; text that is not numeric throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(Integer.parseInt(value.toString()));
        }
        if (c == Long.class || c == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(Long.parseLong(value.toString()));
        }
        if (c == Double.class || c == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
        }
        if (c == Float.class || c == float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString());
        }
        if (c == Boolean.class || c == boolean.class) {
            // Any non-Boolean is read through its text, so only "true" in any letter case gives
            // true, and the number 1 gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (c == byte[].class) {
            return value instanceof String ? java.util.Base64.getDecoder().decode((String) value) : value;
        }
        if (value instanceof Map && !Map.class.isAssignableFrom(c)) {
            return message(c, (Map<?, ?>) value);
        }
        if (!c.isInstance(value)) {
            throw new IllegalArgumentException("a " + value.getClass().getSimpleName() + " is no " + c.getName());
        }
        return value;
    }

    private static Object message(Class<?> c, Map<?, ?> fields) throws ClassNotFoundException {
        Object obj;
        try {
            java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            obj = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or failing constructor is reported as ClassNotFoundException, the one
            // checked exception deserialize declares.
            throw new ClassNotFoundException("can't make " + c.getName(), e);
        }
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            int tag;
            try {
                // Keys must be decimal tags; a key such as "name" is skipped.
                tag = Integer.parseInt(String.valueOf(e.getKey()));
            } catch (NumberFormatException ex) {
                continue;
            }
            Field f = field(c, tag);
            // A tag with no annotated field keeps its raw value, which only a WireMessage
            // receives; other classes drop it.
            Object v = f == null ? e.getValue() : deserialize(f.getGenericType(), e.getValue());
            // A WireMessage decodes every tag itself, and no field is set reflectively even when
            // one matches.
            if (obj instanceof WireMessage) {
                ((WireMessage) obj).decode(tag, v);
            } else if (f != null) {
                try {
                    f.setAccessible(true);
                    f.set(obj, v);
                } catch (IllegalAccessException ex) {
                    throw new ClassNotFoundException("can't set " + f.getName(), ex);
                }
            }
        }
        return obj;
    }

    private static Field field(Class<?> c, int tag) {
        // The search climbs superclasses up to, but not including, Object, so inherited tagged
        // fields are found; on duplicate tags the subclass field wins.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                FieldId id = f.getAnnotation(FieldId.class);
                if (id != null && id.value() == tag) {
                    return f;
                }
            }
        }
        return null;
    }
}
