package taurus;

/**
 * The older name of {@link JsonUtils}' reader.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static Object fromJson(String json, Class<?> type) {
        return JsonUtils.fromJson(json, type);
    }
}
