package taurus;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Request parameters in the order they were put. Putting a key again adds another value for it
 * (a multi-valued form field) instead of replacing the first; get gives the first value and
 * remove drops them all.
 */
public class ParamMap<K, V> extends AbstractMap<K, V> {
    private final List<Entry<K, V>> entries = new ArrayList<>();

    @Override
    public V put(K key, V value) {
        entries.add(new SimpleEntry<>(key, value));
        return null;
    }

    @Override
    public V remove(Object key) {
        V old = get(key);
        entries.removeIf(e -> Objects.equals(e.getKey(), key));
        return old;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                return entries.iterator();
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }
}
