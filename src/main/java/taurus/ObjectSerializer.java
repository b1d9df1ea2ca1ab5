package taurus;

import com.alibaba.fastjson.JSON;

/** An object's fields as JSON text. */
public final class ObjectSerializer {
    private ObjectSerializer() {
    }

    public static String serialize(Object value) {
        return value == null ? null : JSON.toJSONString(value);
    }
}
