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

    public static String toJson(Object value) {
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return value == null ? null : JSONObject.quote(value.toString());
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
}
