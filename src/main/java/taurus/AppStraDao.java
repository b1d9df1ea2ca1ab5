/*
 * Persistence contract for AppStraModel rows, looked up by strategy type and app id, listed by
 * type, with insert, single delete and bulk removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.AppStraModel;

import java.util.List;

public interface AppStraDao {

    void clear();

    boolean delete(AppStraModel appStraModel);

    int insert(AppStraModel appStraModel);

    void deleteAll();

    AppStraModel findByTypeAndId(int type, int nsAppId);

    List<AppStraModel> listByType(int strategyType);

}
