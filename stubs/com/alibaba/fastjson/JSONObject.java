// Stand-in for the JSON library's object: an ordered map with typed getters.
package com.alibaba.fastjson;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object> {
    private final Map<String, Object> map;

    /**
     * Keys stay in insertion order, while fastjson's default JSONObject, and the objects its
     * parser builds without OrderedField, use a HashMap with no set order.
     */
    public JSONObject() {
        map = new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public JSONObject(Map<?, ?> map) {
        this.map = (Map<String, Object>) map;
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public JSONObject getJSONObject(String key) {
        Object v = map.get(key);
        if (v instanceof JSONObject || v == null) {
            return (JSONObject) v;
        }
        if (v instanceof String) {
            return JSON.parseObject((String) v);
        }
        return (JSONObject) JSON.toJSON(v);
    }

    public JSONArray getJSONArray(String key) {
        Object v = map.get(key);
        if (v instanceof JSONArray || v == null) {
            return (JSONArray) v;
        }
        if (v instanceof String) {
            return JSON.parseArray((String) v);
        }
        return (JSONArray) JSON.toJSON(v);
    }

    public String getString(String key) {
        Object v = map.get(key);
        return v == null ? null : v instanceof JSON ? ((JSON) v).toJSONString() : v.toString();
    }

    public Integer getInteger(String key) {
        Number n = number(map.get(key));
        return n == null ? null : n.intValue();
    }

    public int getIntValue(String key) {
        Number n = number(map.get(key));
        return n == null ? 0 : n.intValue();
    }

    public Long getLong(String key) {
        Number n = number(map.get(key));
        return n == null ? null : n.longValue();
    }

    public long getLongValue(String key) {
        Number n = number(map.get(key));
        return n == null ? 0L : n.longValue();
    }

    public Double getDouble(String key) {
        Number n = number(map.get(key));
        return n == null ? null : n.doubleValue();
    }

    public double getDoubleValue(String key) {
        Number n = number(map.get(key));
        return n == null ? 0d : n.doubleValue();
    }

    public Boolean getBoolean(String key) {
        Object v = map.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() == 1;
        }
        String s = v.toString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public boolean getBooleanValue(String key) {
        Boolean b = getBoolean(key);
        return b != null && b;
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return JSON.toJavaObject(this, clazz);
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    private static Number number(Object v) {
        if (v == null || v instanceof Number) {
            return (Number) v;
        }
        // The text "null" fails here with a JSONException, while fastjson's number getters give
        // null for it, as they do for empty text.
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + s, e);
        }
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject ? map.equals(((JSONObject) o).map) : map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** A copy of the object's entries (values are shared). */
    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }
}
