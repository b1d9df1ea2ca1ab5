package taurus;

import java.util.List;

/**
 * Makes a {@link DataSource} over a list of pages.
 */
public abstract class DataSourceFactory<K, V> {

    protected final List<PageParam<K>> pageParamList;

    public DataSourceFactory(List<PageParam<K>> pageParamList) {
        this.pageParamList = pageParamList;
    }

    public abstract DataSource<K, V> create();
}
