// Stand-in for the JSON library's entry point, handing on to Gson.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .setFieldNamingStrategy(f -> {
                JSONField a = f.getAnnotation(JSONField.class);
                return a != null && !a.name().isEmpty() ? a.name() : f.getName();
            })
            .addSerializationExclusionStrategy(new Skip(true))
            .addDeserializationExclusionStrategy(new Skip(false))
            .registerTypeHierarchyAdapter(JSON.class, (JsonSerializer<JSON>) (src, t, c) -> toTree(src))
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (e, t, c) -> (JSONObject) fromTree(e))
            .registerTypeAdapter(JSONArray.class, (JsonDeserializer<JSONArray>) (e, t, c) -> (JSONArray) fromTree(e))
            .create();

    public static String toJSONString(Object object) {
        if (object instanceof String) {
            return GSON.toJson(object);
        }
        return GSON.toJson(object instanceof JSON ? toTree(object) : GSON.toJsonTree(object));
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public static Object parse(byte[] bytes) {
        return bytes == null ? null : parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        return fromTree(read(text));
    }

    public static JSONObject parseObject(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONObject) {
            return (JSONObject) o;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return parseObject(text, type.getType());
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return (T) GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONArray parseArray(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONArray) {
            return (JSONArray) o;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        JsonElement tree = read(text);
        List<T> list = new ArrayList<>();
        // Valid JSON that is not an array makes getAsJsonArray throw Gson's IllegalStateException,
        // not the JSONException fastjson throws.
        for (JsonElement e : tree.getAsJsonArray()) {
            list.add(GSON.fromJson(e, clazz));
        }
        return list;
    }

    public static Object toJSON(Object javaObject) {
        if (javaObject == null || javaObject instanceof JSON) {
            return javaObject;
        }
        return fromTree(GSON.toJsonTree(javaObject));
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return GSON.fromJson(toTree(json), clazz);
    }

    private static JsonElement read(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    static JsonElement toTree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof Map) {
            JsonObject obj = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                obj.add(String.valueOf(e.getKey()), toTree(e.getValue()));
            }
            return obj;
        }
        if (o instanceof List) {
            JsonArray arr = new JsonArray();
            for (Object item : (List<?>) o) {
                arr.add(toTree(item));
            }
            return arr;
        }
        return GSON.toJsonTree(o);
    }

    static Object fromTree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                obj.put(en.getKey(), fromTree(en.getValue()));
            }
            return obj;
        }
        if (e.isJsonArray()) {
            JSONArray arr = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                arr.add(fromTree(item));
            }
            return arr;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            // An integer too big for 64 bits comes back as a BigDecimal here, where fastjson gives
            // a BigInteger; smaller ones become Integer or Long as in fastjson, so 3000000000 is a
            // Long.
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0 && d.toBigInteger().bitLength() < 64) {
                long l = d.longValue();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return d;
        }
        return p.getAsString();
    }

    /** Leaves out fields marked serialize=false or deserialize=false. */
    private static final class Skip implements ExclusionStrategy {
        private final boolean writing;

        Skip(boolean writing) {
            this.writing = writing;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            JSONField a = f.getAnnotation(JSONField.class);
            return a != null && (writing ? !a.serialize() : !a.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
