package taurus;

/**
 * JSON objects from text.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** The JSON object; null when the text is empty or not one. */
    public static com.alibaba.fastjson.JSONObject parseObject(String json) {
        return JsonUtils.parseObject(json);
    }
}
