/*
 * Stores and reads per-dentry sync state (sync key, load-more id, total count and times) in the
 * cspace database through the ORM query builders. Lookups by dentry id, or by space id plus path,
 * run a Select for a single DentrySyncEntry and copy it into a DentrySyncModel. saveOrUpdate
 * copies in the other direction and then either updates the row by id or inserts a new row. The
 * two private helpers mirror each other field for field, so a column added on one side must also
 * be added on the other.
 */
package com.alibaba.alimei.cspace.db.datasource.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentrySyncDatasource;
import com.alibaba.alimei.cspace.db.entry.DentrySyncEntry;
import com.alibaba.alimei.cspace.model.DentrySyncModel;
import com.alibaba.alimei.framework.datasource.BaseDatasource;
import com.alibaba.alimei.framework.datasource.IDatasource;
import com.alibaba.alimei.orm.query.Delete;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;

import java.util.Date;

public class DentrySyncDatasource extends BaseDatasource implements IDentrySyncDatasource, IDatasource {

    @Override
    public String getDatabaseName() {
        return DatasourceCenter.getInstance().getCSpaceDataBaseName();
    }

    @Override
    public DentrySyncModel getDentrySyncModel(long dentryId) {
        Select select = new Select(DentrySyncEntry.class);
        // The single result is passed straight to buildDentrySyncModel, which turns a null entry
        // into a null model.
        select.columnAnd("dentry_id", dentryId);
        return buildDentrySyncModel((DentrySyncEntry) select.executeSingle());
    }

    @Override
    public DentrySyncModel getDentrySyncModel(String spaceId, String path) {
        Select select = new Select(DentrySyncEntry.class);
        select.columnAnd("space_id", spaceId);
        // Both conditions are joined with AND, so a row must match the space id and the path
        // together.
        select.columnAnd("path", path);
        return buildDentrySyncModel((DentrySyncEntry) select.executeSingle());
    }

    @Override
    public void saveOrUpdate(DentrySyncModel dentrySyncModel) {
        // A null model yields a null entry, and then saveOrUpdate writes nothing.
        DentrySyncEntry dentrySyncEntry = getDentryEntry(dentrySyncModel);
        if (dentrySyncEntry != null) {
            // Every save stamps the current time in milliseconds, replacing any modified time the
            // model carried.
            dentrySyncEntry.modifiedTime = new Date().getTime();
            // An id above zero marks a row that is already stored, so it is updated in place; an
            // id of zero or less means a new row is inserted.
            if (dentrySyncEntry.id > 0) {
                Update update = new Update(DentrySyncEntry.class, "cspace.db", "dentry_sync_info");
                // A null or empty sync key or load-more id is left out of the update, so the
                // stored value survives. For example, a model with a null syncKey leaves the row's
                // sync_key as it was, while the remaining columns are always written.
                if (!TextUtils.isEmpty(dentrySyncEntry.syncKey)) {
                    update.addUpdateColumn("sync_key", dentrySyncEntry.syncKey);
                }
                if (!TextUtils.isEmpty(dentrySyncEntry.loadmoreId)) {
                    update.addUpdateColumn("loadmore_Id", dentrySyncEntry.loadmoreId);
                }
                update.addUpdateColumn("modified_time", dentrySyncEntry.modifiedTime);
                update.addUpdateColumn("space_id", dentrySyncEntry.spaceId);
                update.addUpdateColumn("path", dentrySyncEntry.path);
                update.addUpdateColumn("total_dentry", dentrySyncEntry.totalDentry);
                // Only the row with this id changes, and dentry_id and create_time are not in the
                // column list, so they keep their stored values.
                update.columnAnd("id", dentrySyncEntry.id);
                update.execute();
            } else {
                // The create time is set only on insert and replaces whatever the model held.
                dentrySyncEntry.createTime = new Date().getTime();
                dentrySyncEntry.save();
            }
        }
    }

    private DentrySyncEntry getDentryEntry(DentrySyncModel dentrySyncModel) {
        if (dentrySyncModel != null) {
            DentrySyncEntry dentrySyncEntry = new DentrySyncEntry();
            dentrySyncEntry.id = dentrySyncModel.getId();
            dentrySyncEntry.dentryId = dentrySyncModel.getDentryId();
            dentrySyncEntry.syncKey = dentrySyncModel.getSyncKey();
            dentrySyncEntry.loadmoreId = dentrySyncModel.getLoadmoreId();
            dentrySyncEntry.createTime = dentrySyncModel.getCreateTime();
            dentrySyncEntry.modifiedTime = dentrySyncModel.getModifiedTime();
            dentrySyncEntry.spaceId = dentrySyncModel.getSpaceId();
            dentrySyncEntry.path = dentrySyncModel.getPath();
            dentrySyncEntry.totalDentry = dentrySyncModel.getTotalDentry();
            return dentrySyncEntry;
        }
        return null;
    }

    @Override
    public void deleteAll() {
        // Has no condition, so it removes every sync row.
        new Delete(DentrySyncEntry.class, "cspace.db", "dentry_sync_info").execute();
    }

    /**
     * Null in gives null out, which is how a lookup with no match reaches callers as null.
     */
    private DentrySyncModel buildDentrySyncModel(DentrySyncEntry dentrySyncEntry) {
        if (dentrySyncEntry != null) {
            DentrySyncModel dentrySyncModel = new DentrySyncModel();
            dentrySyncModel.setId(dentrySyncEntry.id);
            dentrySyncModel.setDentryId(dentrySyncEntry.dentryId);
            dentrySyncModel.setSyncKey(dentrySyncEntry.syncKey);
            dentrySyncModel.setLoadmoreId(dentrySyncEntry.loadmoreId);
            dentrySyncModel.setCreateTime(dentrySyncEntry.createTime);
            dentrySyncModel.setModifiedTime(dentrySyncEntry.modifiedTime);
            dentrySyncModel.setSpaceId(dentrySyncEntry.spaceId);
            dentrySyncModel.setPath(dentrySyncEntry.path);
            dentrySyncModel.setTotalDentry(dentrySyncEntry.totalDentry);
            return dentrySyncModel;
        }
        return null;
    }
}
