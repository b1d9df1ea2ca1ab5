/*
 * Storage contract for ProcessStrategyModel rules: insert, per-id updates of time threshold and
 * status, lookup and existence checks by rule type, listing by status, and bulk removal.
 */
package taurus;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;

import java.util.List;

public interface ProcessStrategyDao {

    void clear();

    void updateTime(int id,long threshold);

    void updateStatus(int id,int status);

    void deleteAll();

    int insert(ProcessStrategyModel processStrategyModel);

    boolean exists(int ruleType);

    List<ProcessStrategyModel> listByType(int ruleType);

    List<ProcessStrategyModel> listByStatus(int status);
}
