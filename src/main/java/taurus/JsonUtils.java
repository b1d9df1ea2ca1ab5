package taurus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON text of lists and maps, over org.json.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJsonString(Object value) {
        return toJson(value);
    }

    public static String toJson(Object value) {
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return value == null ? null : value instanceof CharSequence
                    ? JSONObject.quote(value.toString()) : com.alibaba.fastjson.JSON.toJSONString(value);
        }
        return com.alibaba.fastjson.JSON.toJSONString(value);
    }

    /** The JSON object text as an object of the class; null when the text is not one. */
    public static <T> T parse(String json, Class<T> type) {
        try {
            return json == null ? null : com.alibaba.fastjson.JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger2.error("JsonUtils", "parse: " + e);
            return null;
        }
    }

    /**
     * Reads a JSON array as a List of its values (for List.class); null when the text is not one.
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            if (List.class.isAssignableFrom(type)) {
                JSONArray array = new JSONArray(json);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i));
                }
                return (R) list;
            }
        } catch (JSONException e) {
            Logger2.error("JsonUtils", "fromJson: " + e);
        }
        return null;
    }

    /** The JSON array's items as objects of the class; null when the text is not an array. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        return parseArray(json, type);
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        try {
            return json == null ? null : com.alibaba.fastjson.JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            Logger2.error("JsonUtils", "parseArray: " + e);
            return null;
        }
    }

    /** The JSON object; null when the text is not one. */
    public static com.alibaba.fastjson.JSONObject parseObject(String json) {
        try {
            return json == null ? null : com.alibaba.fastjson.JSON.parseObject(json);
        } catch (RuntimeException e) {
            Logger2.error("JsonUtils", "parseObject: " + e);
            return null;
        }
    }
}
