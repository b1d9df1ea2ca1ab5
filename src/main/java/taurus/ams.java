package taurus;

import com.alibaba.fastjson.JSON;

/**
 * JSON under the short name some callers use: a(object) writes, a(text, class) reads (null for
 * bad text).
 */
public final class ams {
    private ams() {
    }

    public static String a(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T a(String text, Class<T> type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
