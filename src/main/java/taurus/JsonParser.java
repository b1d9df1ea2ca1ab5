package taurus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Parses JSON text to an object; null for empty or malformed text. An instance is the push wire
 * format's value reader under the name some callers use.
 */
public class JsonParser extends ValueReader {
    public JsonParser(StreamInput in) {
        super(in);
    }

    public Object parse() throws IOException {
        return read();
    }

    /** The JSON array text as a list of the class's values; null for empty text. */
    public static <T> java.util.List<T> parseList(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
