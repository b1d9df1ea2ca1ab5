/*
 * Binds DataSourceFactory to Integer keys and values and gives each new IntegerDataSource the page
 * parameter list held by the parent factory.
 */
package taurus;

import java.util.List;

/**
 * Factory for creating {@link IntegerDataSource} instances.
 */
public class IntegerDataSourceFactory extends DataSourceFactory<Integer, Integer> {

    public IntegerDataSourceFactory(List<PageParam<Integer>> pageParamList) {
        super(pageParamList);
    }

    @Override
    public DataSource<Integer, Integer> create() {
        // Every call builds a fresh IntegerDataSource from the parent's pageParamList field.
        return new IntegerDataSource(this.pageParamList);
    }
}
