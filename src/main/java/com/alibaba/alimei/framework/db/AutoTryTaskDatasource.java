/*
 * Persists retryable tasks as AutoTryTaskEntry rows and rebuilds them later. buildTaskEntry
 * flattens a task, storing its class name and serialized context, and buildAutoTryTask reverses
 * this by reflection. queryAllShouldTryTask loads an account's pending rows (status 0) and deletes
 * rows that can no longer be rebuilt. handleAutoTryTaskStatus takes the outcome of an attempt and,
 * from the try count, the maximum and the failure policy, deletes the row, keeps it pending or
 * keeps it with status 1, which the pending queries skip.
 */
package com.alibaba.alimei.framework.db;

import com.alibaba.alimei.framework.task.AutoTryTask;
import com.alibaba.alimei.framework.task.AutoTryTaskPolicy;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.orm.query.Delete;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoTryTaskDatasource {

    /**
     * The stored name must be one that Class.forName can load back, so the runtime class name is
     * used.
     */
    private final static String getTaskFullName(AutoTryTask task) {
        return task.getClass().getName();
    }

    private AutoTryTaskDatasource() {

    }


    /**
     * True when the account has at least one row with status 0, the same filter that
     * queryAllShouldTryTask uses.
     */
    public static boolean hasShouldAutoTryTask(long accountId) {
        Select querySelect = new Select(AutoTryTaskEntry.class);
        querySelect.columnAnd("accountId", accountId);
        querySelect.columnAnd("taskstatus", 0);
        return querySelect.isExist();
    }

    public static void deleteAutoTaskByAccountId(long accountId) {
        Delete deleteDel = new Delete(AutoTryTaskEntry.class);
        deleteDel.columnAnd("accountId", accountId);
        deleteDel.execute();
    }

    public static Map<String, AutoTryTask> queryAllShouldTryTask(long currentAccountId) {
        Map<String, AutoTryTask> result = new HashMap<String, AutoTryTask>();

        List<Long> invalidIdList = new ArrayList<Long>();

        Select querySelect = new Select(AutoTryTaskEntry.class);
        querySelect.columnAnd("accountId", currentAccountId);
        querySelect.columnAnd("taskstatus", 0);
        List<AutoTryTaskEntry> autoTaskList = querySelect.execute();
        if (autoTaskList != null) {
            AutoTryTask tempTask;
            // Each pending row is rebuilt; rows whose class or context can no longer be restored
            // are collected and deleted after the loop. The map is keyed by business id, so two
            // rows with the same id leave only the later one.
            for (AutoTryTaskEntry autoTaskModel : autoTaskList) {
                tempTask = buildAutoTryTask(autoTaskModel);
                if (tempTask == null) {
                    invalidIdList.add(autoTaskModel.id);
                    continue;
                }
                result.put(autoTaskModel.cmmdBizUUId, tempTask);
            }
        }

        if (invalidIdList.size() > 0) {
            deleteInvalidTask(invalidIdList);
        }
        return result;

    }


    /**
     * Deletes all listed rows by primary key in one statement; the affected row count is only
     * logged.
     */
    private static void deleteInvalidTask(List<Long> invalidList) {
        Delete delete = new Delete(AutoTryTaskEntry.class);
        delete.andInList("_id", invalidList);
        int rows = delete.execute();
        CMailLogger.d("Delete " + rows + " invalid auto try task:---" + invalidList);
    }

    /**
     * Builds a row with status 0 and the task's current try count; it is not saved here, so the
     * caller must save it.
     */
    public static  AutoTryTaskEntry buildTaskEntry(String uu, AutoTryTask tryTask) {
        AutoTryTaskEntry autoTaskModel = new AutoTryTaskEntry();
        autoTaskModel.accountId = tryTask.getAccountId();
        autoTaskModel.cmmdBizUUId = uu;
        autoTaskModel.taskClassName = getTaskFullName(tryTask);
        autoTaskModel.autoTryNetwork = AutoTryTaskPolicy.getAutoTryNetwork(tryTask.getAutoTryNetwork());
        autoTaskModel.autoTryFailureType = AutoTryTaskPolicy.getAutoTryFailureName(tryTask.getAutoTryFailure());
        autoTaskModel.referenceid = tryTask.getBizReferenceId();
        autoTaskModel.tryCount = tryTask.getCurrentTryCount();
        autoTaskModel.taskContext = tryTask.serializeTaskContext();
        autoTaskModel.maxTry = tryTask.getMaxTry();
        autoTaskModel.taskStatus = 0;
        return autoTaskModel;
    }

    public static AutoTryTask buildAutoTryTask(AutoTryTaskEntry autoTaskModel) {
        if (autoTaskModel == null) {
            return null;
        }

        try {

            // The task class needs a no-argument constructor. A missing class, a missing
            // constructor, a failed cast to AutoTryTask or an error while restoring the context is
            // caught and yields null.
            Class<?> retryBizTaskClass = Class.forName(autoTaskModel.taskClassName);

            Constructor<?> constructor = retryBizTaskClass.getDeclaredConstructor();

            constructor.setAccessible(true);
            Object object = constructor.newInstance();

            AutoTryTask taskInstance = AutoTryTask.class.cast(object);

            taskInstance.setAccountId(autoTaskModel.accountId);

            AutoTryTaskPolicy.AutoTryFailure failure = AutoTryTaskPolicy
                    .getAutoTryFailureByName(autoTaskModel.autoTryFailureType);
            taskInstance.setAutoTryFailure(failure);

            taskInstance.setAutoTryNetwork(AutoTryTaskPolicy
                    .getAutoTryNetworkByName(autoTaskModel.autoTryNetwork));
            taskInstance.setBizReferenceId(autoTaskModel.referenceid);
            taskInstance.setCurrentTryCount(autoTaskModel.tryCount);
            // The flag is cleared before the context is restored; handleAutoTryTaskStatus later
            // reads it to decide whether to rewrite the network and context columns.
            taskInstance.setContextChanged(false);
            taskInstance.unserializeTaskContext(autoTaskModel.taskContext);

            return taskInstance;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static final synchronized void  handleAutoTryTaskStatus(
            boolean success, String biz_uu_id, AutoTryTask task) {

        if (task == null) {
            return;
        }

        CMailLogger.i("handleAutoTryTaskStatus isSuccess: " + success);
        // Worked cases with maxTry 3: success deletes the row. A failure at try count 1 gives
        // failureCount 2, which is below 3, so the row stays pending with status 0. A failure at
        // try count 2 gives 3, so the Remain policy keeps the row with status 1 and any other
        // policy deletes it.
        boolean isDelete = true;
        int failureCount = 0;
        int status = 1;
        if (!success) {
            failureCount = task.getCurrentTryCount() + 1;
            CMailLogger.i("handleAutoTryTaskStatus failureCount: " + failureCount);
            if (failureCount < task.getMaxTry()) {
                // 继续尝试
                isDelete = false;
                status = 0;
            } else {
                AutoTryTaskPolicy.AutoTryFailure strategy = task.getAutoTryFailure();
                if (strategy != null && strategy == AutoTryTaskPolicy.AutoTryFailure.Remain) {
                    status = 1;
                    isDelete = false;
                } else {
                    status = 0;
                    isDelete = true;
                }
            }
        } else {
            // 成功了，修改状态码为0，删除调，删除所有失败次数过添加的任务
            isDelete = true;
            failureCount = 0;
            status = 0;
        }
        // Rows are matched by account, task class and business id, both for deletion and for the
        // update lookup.
        if (isDelete) {
            // 删除
            Delete delete = new Delete(AutoTryTaskEntry.class);
            delete.columnAnd("accountId", task.getAccountId());
            delete.columnAnd("taskclsname", getTaskFullName(task));
            delete.columnAnd("bizuuid", biz_uu_id);
            delete.execute();
        } else {
            // 修改
            Select slect = new Select(AutoTryTaskEntry.class);
            slect.addColumns(new String[]{"_id"});
            slect.columnAnd("accountId", task.getAccountId());
            slect.columnAnd("taskclsname", getTaskFullName(task));
            slect.columnAnd("bizuuid", biz_uu_id);
            AutoTryTaskEntry autoTask = (AutoTryTaskEntry) slect.executeSingle();
            if (autoTask == null) {
                // A missing row is inserted with the failureCount and status computed above.
                autoTask = buildTaskEntry(biz_uu_id, task);
                autoTask.tryCount = failureCount;
                autoTask.taskStatus = status;
                // save returns the new row id, which the log below reports.
                autoTask.id = autoTask.save();
            } else {
                Update updateDB = new Update(AutoTryTaskEntry.class);
                updateDB.addUpdateColumn("_count", failureCount);
                updateDB.addUpdateColumn("taskstatus", status);
                // The network type and serialized context are rewritten only when the task marked
                // its context changed; otherwise only the count and status change.
                if (task.isContextChanged()) {
                    updateDB.addUpdateColumn("networktype", AutoTryTaskPolicy.getAutoTryNetwork(task.getAutoTryNetwork()));
                    updateDB.addUpdateColumn("bizcontext", task.serializeTaskContext());
                }
                // The update targets the single row whose _id was read above.
                updateDB.columnAnd("_id", autoTask.id);
                updateDB.execute();
            }

            CMailLogger.i("handleAutoTryTaskStatus autoTaskSaveId: " + autoTask.id);
        }
    }
}
