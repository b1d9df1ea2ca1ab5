// Stand-in for the template renderer's long-keyed registry of parsers and widget nodes.
package taurus;

import java.util.HashMap;

public class DXLongMap<T> extends HashMap<Long, T> {
    public T put(long key, T value) {
        return super.put(key, value);
    }

    public T get(long key) {
        return super.get(key);
    }
}
