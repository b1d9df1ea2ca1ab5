/*
 * Query and storage contract for AppStraInfoModel entries, filterable by strategy type, status,
 * package name or a type and id pair, with an existence check and a count per type, plus bulk
 * removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;

import java.util.List;

public interface AppStraInfoDao {

    boolean insert(AppStraInfoModel appStraInfoModel);

    boolean existsByType(int type);

    void deleteAll();

    void clear();

    List<AppStraInfoModel> listByType(int strategyType);

    List<AppStraInfoModel> listByStatus(int status);

    AppStraInfoModel findByTypeAndId(int type, int id);

    List<AppStraInfoModel> listByTypeAndStatus(int type, int status);

    List<AppStraInfoModel> listByPackageAndType(String packageName, int strategyType);

    int countByType(int strategyType);
}
