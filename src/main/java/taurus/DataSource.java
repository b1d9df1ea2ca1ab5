package taurus;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of items, one list per {@link PageParam}.
 */
public abstract class DataSource<K, V> {

    protected final List<PageParam<K>> pageParamList;

    protected DataSource(List<PageParam<K>> pageParamList) {
        this.pageParamList = pageParamList;
    }

    public abstract List<V> loadPage(PageParam<K> param);

    /** Every page of the list in order. */
    public List<V> loadAll() {
        List<V> all = new ArrayList<>();
        for (PageParam<K> p : pageParamList) {
            all.addAll(loadPage(p));
        }
        return all;
    }
}
