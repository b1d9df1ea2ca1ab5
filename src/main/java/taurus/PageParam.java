package taurus;

/**
 * One page to load: where it starts and how many items it holds.
 */
public class PageParam<K> {
    public final K key;
    public final int pageSize;

    public PageParam(K key, int pageSize) {
        this.key = key;
        this.pageSize = pageSize;
    }
}
