/*
 * Maps the auto_try_task table: a saved task with its account id, command biz UUID, task class
 * name and context, its network and failure type columns, a reference id, a try count against a
 * maximum, and a status.
 */
package com.alibaba.alimei.framework.db;

import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * A saved task that {@link com.alibaba.alimei.framework.AlimeiService} tries again.
 */
@Table(database = FrameworkConfigure.DATABASE_NAME, name = "auto_try_task")
public class AutoTryTaskEntry extends TableEntry {

    @Column(name = "_id", primaryKey = true)
    public long id;
    @Column(name = "accountId")
    public long accountId;
    /**
     * Several field names differ from their columns here: cmmdBizUUId is bizuuid, taskContext is
     * bizcontext and tryCount is _count, so queries must use the column names.
     */
    @Column(name = "bizuuid")
    public String cmmdBizUUId;
    @Column(name = "taskclsname")
    public String taskClassName;
    @Column(name = "networktype")
    public String autoTryNetwork;
    @Column(name = "failuretype")
    public String autoTryFailureType;
    @Column(name = "referenceid")
    public String referenceid;
    @Column(name = "bizcontext")
    public String taskContext;
    @Column(name = "_count")
    public int tryCount;
    @Column(name = "maxtry")
    public int maxTry;
    @Column(name = "taskstatus")
    public int taskStatus;
}
