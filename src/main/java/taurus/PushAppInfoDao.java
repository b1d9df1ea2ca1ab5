/*
 * Storage contract for PushAppInfoModel records: insert, delete one, list all, and bulk removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.PushAppInfoModel;

import java.util.List;

public interface PushAppInfoDao {

    boolean insert(PushAppInfoModel pushAppInfoModel);

    void deleteAll();

    void clear();

    boolean delete(PushAppInfoModel appInfoModel);

    List<PushAppInfoModel> listAll();

}
