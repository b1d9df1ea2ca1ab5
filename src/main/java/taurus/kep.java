package taurus;

import java.lang.reflect.Type;

/**
 * The push wire format's deserializer under the name some callers use.
 */
public class kep extends ObjectDeserializer {
    public static Object a(Type type, Object value) throws ClassNotFoundException {
        return deserialize(type, value);
    }
}
