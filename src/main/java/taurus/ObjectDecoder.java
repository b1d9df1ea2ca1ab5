package taurus;

import java.lang.reflect.Type;

/**
 * The push wire format's deserializer under the name some callers use.
 */
public class ObjectDecoder extends ObjectDeserializer {
    public static Object decode(Type type, Object value) throws ClassNotFoundException {
        return deserialize(type, value);
    }
}
