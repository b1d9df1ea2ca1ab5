package taurus;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** HTTP headers as JSON: each name with its values joined by ", " (the status line left out). */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    public static JSONObject toJson(Map<String, List<String>> headers) {
        JSONObject json = new JSONObject();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    json.put(e.getKey(), android.text.TextUtils.join(", ", e.getValue()));
                }
            }
        }
        return json;
    }
}
