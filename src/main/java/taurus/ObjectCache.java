package taurus;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects by key, in memory and in {@link FileStore}, so they outlive the process.
 */
public final class ObjectCache {
    private static final Map<String, Object> MEMORY = new ConcurrentHashMap<>();

    private ObjectCache() {
    }

    public static void put(String key, Serializable value) {
        if (key == null || value == null) {
            return;
        }
        MEMORY.put(key, value);
        FileStore.save("object_cache_" + key, value);
    }

    /** The object, from memory or else from its file; null when there is none. */
    public static Object get(String key) {
        if (key == null) {
            return null;
        }
        Object v = MEMORY.get(key);
        if (v == null) {
            v = FileStore.load("object_cache_" + key);
            if (v != null) {
                MEMORY.put(key, v);
            }
        }
        return v;
    }

    public static void remove(String key) {
        if (key != null) {
            MEMORY.remove(key);
            FileStore.remove("object_cache_" + key);
        }
    }
}
