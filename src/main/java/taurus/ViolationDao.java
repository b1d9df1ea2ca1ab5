/*
 * Storage contract for ViolationModel records: insert and update, existence by type, lookup by
 * type and app id, listing all or by time, type, status, or type and status, and bulk removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.List;

public interface ViolationDao {

    boolean exists(int type);

    void clear();

    void deleteAll();

    int update(ViolationModel violation);

    List<ViolationModel> listAll();

    int insert(ViolationModel violationModel);

    List<ViolationModel> listByTime(int time);

    ViolationModel findByTypeAndId(int type, int nsAppId);

    List<ViolationModel> listByType(int violationType);

    List<ViolationModel> listByStatus(int status);

    List<ViolationModel> listByTypeAndStatus(int type, int status);

}
