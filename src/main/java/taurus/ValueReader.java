/*
 * Reads a whole input stream as one UTF-8 JSON value and turns it into plain Java values. read()
 * drains the stream, rejects blank text and parses one value with org.json. It then hands the
 * value to toJava, which rebuilds nested objects and arrays recursively.
 */
package taurus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one value of the push wire format: UTF-8 JSON, where a message is an object keyed by its
 * fields' tags. Objects come back as Maps, arrays as Lists, JSON null as null.
 */
public class ValueReader {
    private final InputStream in;

    public ValueReader(BoundedInputStream in) {
        this.in = in;
    }

    /**
     * Keeps reading until read returns zero or less, so the message is the stream's full content.
     */
    public Object read() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Trimming makes whitespace-only input count as empty.
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw new IOException("empty message");
        }
        try {
            // nextValue parses the first value only; parse errors come out as IOException.
            return toJava(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IOException("bad message: " + e.getMessage(), e);
        }
    }

    /**
     * Objects become LinkedHashMaps filled in keys() order, and arrays become Lists. Their members
     * are converted the same way.
     */
    private static Object toJava(Object v) throws JSONException {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, toJava(o.get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(toJava(a.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans are returned as org.json produced them.
        return v;
    }
}
