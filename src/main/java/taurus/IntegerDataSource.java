package taurus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of consecutive integers: a page with key k and size n holds k .. k+n-1.
 */
public class IntegerDataSource extends DataSource<Integer, Integer> {

    public IntegerDataSource(List<PageParam<Integer>> pageParamList) {
        super(pageParamList);
    }

    @Override
    public List<Integer> loadPage(PageParam<Integer> param) {
        List<Integer> page = new ArrayList<>(param.pageSize);
        for (int i = 0; i < param.pageSize; i++) {
            page.add(param.key + i);
        }
        return page;
    }
}
