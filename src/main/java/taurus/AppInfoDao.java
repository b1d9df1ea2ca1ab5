/*
 * Persistence contract for AppInfoModel records: insert, check existence, look up by package name,
 * and bulk removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.AppInfoModel;

public interface AppInfoDao {

    boolean exists(AppInfoModel appInfoModel);

    boolean insert(AppInfoModel appInfoModel);

    void deleteAll();

    void clear();

    AppInfoModel findByPackage(String packageName);

}
