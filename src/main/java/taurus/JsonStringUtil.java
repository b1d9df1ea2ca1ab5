package taurus;

import com.alibaba.fastjson.JSON;

/** Turns a plain value into its JSON text (a string becomes a quoted, escaped JSON string). */
public final class JsonStringUtil {
    private JsonStringUtil() {
    }

    public static String toJsonString(Object value) {
        try {
            return JSON.toJSONString(value);
        } catch (Throwable e) {
            return null;
        }
    }
}
