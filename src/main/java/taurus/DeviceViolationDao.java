/*
 * Storage contract for PushDeviceViolationModel records found by a string key, with insert, update
 * and clearing.
 */
package taurus;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

public interface DeviceViolationDao {

    PushDeviceViolationModel findByKey(String key);

    int insert(PushDeviceViolationModel deviceViolation);

    int update(PushDeviceViolationModel deviceViolation);

    void clear();

}
