/*
 * Reads and writes rows of the dentry table and maps them to DentryModel objects. Every lookup
 * builds a Select, and every single-column change builds an Update on one _id through update, with
 * build turning rows back into models. Upload and download progress is written column by column.
 * notifyDataChanged posts the changed models, grouped by space, to the framework's content
 * observers.
 */
package com.alibaba.alimei.cspace.db.datasource.impl;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.db.entry.DentryEntry;
import com.alibaba.alimei.cspace.model.DentryGroupModel;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.datasource.BaseDatasource;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;
import com.alibaba.alimei.framework.datasource.IDatasource;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * The dentry table of cspace.db.
 */
public class DentryDatasource extends BaseDatasource implements IDentryDatasource, IDatasource {

    @Override
    public String getDatabaseName() {
        return DatasourceCenter.getInstance().getCSpaceDataBaseName();
    }

    /**
     * Copies the model's fields into a new row and writes the id that save returns back into the
     * same model, which is then returned. download_time is not set here, so the entry's
     * downloadTime stays 0 and the row sorts first in queryDownloadFile until updateLocalUrl
     * stamps it.
     */
    @Override
    public DentryModel insertDentry(String accountName, DentryModel model) {
        DentryEntry entry = new DentryEntry();
        entry.accountName = accountName;
        entry.spaceId = model.getSpaceId();
        entry.serverId = model.getServerId();
        entry.path = model.getPath();
        entry.name = model.getName();
        entry.extension = model.getExtension();
        entry.size = model.getSize();
        entry.localUrl = model.getLocalUrl();
        entry.uploadId = model.getUploadId();
        entry.tempUrl = model.getTempUrl();
        entry.uploadedSize = model.getUploadedSize();
        entry.downloadedSize = model.getDownloadedSize();
        entry.crypt = model.isCrypt();
        model.setId(entry.save());
        return model;
    }

    @Override
    public DentryModel getDentryModel(long id) {
        // Returns null when no row has the id, because build maps a missing entry to null.
        Select select = new Select(DentryEntry.class);
        select.columnAnd("_id", id);
        return build((DentryEntry) select.executeSingle());
    }

    @Override
    public DentryModel getDentryModel(String accountName, String spaceId, String path) {
        return getDentryModel(accountName, spaceId, "path", path);
    }

    @Override
    public DentryModel getDentryModelByServerId(String accountName, String spaceId, String serverId) {
        return getDentryModel(accountName, spaceId, "server_id", serverId);
    }

    /**
     * Serves both the path lookup and the server-id lookup. column is one of the two literal
     * column names they pass, and the first matching row is returned, or null if there is none.
     */
    private DentryModel getDentryModel(String accountName, String spaceId, String column, String value) {
        Select select = new Select(DentryEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("space_id", spaceId);
        select.columnAnd(column, value);
        return build((DentryEntry) select.executeSingle());
    }

    @Override
    public boolean hasDentryNamed(String accountName, String name) {
        // Not limited to one space: any row of the account with exactly this name counts.
        Select select = new Select(DentryEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("name", name);
        return select.executeSingle() != null;
    }

    @Override
    public List<DentryModel> queryFolder(String accountName, String spaceId, String folderPath) {
        Select select = new Select(DentryEntry.class);
        select.columnAnd("account_name", accountName);
        select.columnAnd("space_id", spaceId);
        // Matches on the path prefix using SQLite's 1-based substr. For folderPath "/a" it
        // compares the first 3 characters with "/a/", so "/a/b.txt" and "/a/c/d.txt" match while
        // "/ab.txt" does not. Nested levels are therefore included, not only direct children, and
        // a null folderPath throws before the query runs.
        select.and("substr(path, 1, ?) = ?", folderPath.length() + 1, folderPath + "/");
        select.orderBy("name ASC");
        List<DentryEntry> entries = select.execute();
        List<DentryModel> result = new ArrayList<DentryModel>(entries.size());
        for (DentryEntry entry : entries) {
            result.add(build(entry));
        }
        return result;
    }

    @Override
    public List<DentryModel> queryDownloadFile() {
        Select select = new Select(DentryEntry.class);
        // Not filtered by account: rows of every account that have a local copy are returned.
        select.where("local_url IS NOT NULL");
        // Oldest stamp comes first, and _id breaks ties between equal times.
        select.orderBy("download_time ASC, _id ASC");
        List<DentryEntry> entries = select.execute();
        List<DentryModel> result = new ArrayList<DentryModel>(entries.size());
        for (DentryEntry entry : entries) {
            result.add(build(entry));
        }
        return result;
    }

    @Override
    public boolean updateLocalUrl(long id, String localUrl) {
        // Stamps download_time with the current time on every call, whatever localUrl is. Returns
        // true only when a row with the id was updated.
        return update(id).addUpdateColumn("local_url", localUrl)
                .addUpdateColumn("download_time", System.currentTimeMillis()).execute() > 0;
    }

    @Override
    public void updateDownloadedSize(long id, long downloadedSize) {
        update(id).addUpdateColumn("downloaded_size", downloadedSize).execute();
    }

    @Override
    public void updateUploadedSize(long id, long uploadedSize) {
        update(id).addUpdateColumn("uploaded_size", uploadedSize).execute();
    }

    @Override
    public void updateUploadedSizeAndUrl(long id, long uploadedSize, String tempUrl) {
        update(id).addUpdateColumn("uploaded_size", uploadedSize).addUpdateColumn("temp_url", tempUrl).execute();
    }

    @Override
    public void updateUploadId(long id, String uploadId) {
        Update update = update(id).addUpdateColumn("upload_id", uploadId);
        // Only null resets the progress. Clearing the upload id sets uploaded_size to 0, so a
        // later upload starts from the first byte, while an empty string leaves uploaded_size as
        // it was.
        if (uploadId == null) {
            update.addUpdateColumn("uploaded_size", 0);
        }
        update.execute();
    }

    /**
     * Tells the content observers of {@link DentryGroupModel} which files changed, grouped by space.
     */
    @Override
    public void notifyDataChanged(List<DentryModel> dentrys, int reason) {
        DentryGroupModel group = new DentryGroupModel(reason);
        // Files are bucketed by space id in input order. For spaces s1, s2, s1, the map ends with
        // s1 holding the first and third models and s2 holding the second. An empty list still
        // posts an empty group.
        for (DentryModel model : dentrys) {
            List<DentryModel> list = group.getUpdateDentrys().get(model.getSpaceId());
            if (list == null) {
                list = new ArrayList<DentryModel>();
                group.getUpdateDentrys().put(model.getSpaceId(), list);
            }
            list.add(model);
        }
        FrameworkDatasourceCenter.getInstance().postContentChanged(DentryGroupModel.class, group);
    }

    /**
     * Starts an Update restricted to one _id; callers add the columns to set and execute it.
     */
    private static Update update(long id) {
        Update update = new Update(DentryEntry.class);
        update.columnAnd("_id", id);
        return update;
    }

    /**
     * Returns null for a missing row. account_name and download_time are not carried into the
     * model, and uploadStatus stays at its default of 0.
     */
    private static DentryModel build(DentryEntry entry) {
        if (entry == null) {
            return null;
        }
        DentryModel model = new DentryModel();
        model.setId(entry.id);
        model.setSpaceId(entry.spaceId);
        model.setServerId(entry.serverId);
        model.setPath(entry.path);
        model.setName(entry.name);
        model.setExtension(entry.extension);
        model.setSize(entry.size);
        model.setLocalUrl(entry.localUrl);
        model.setUploadId(entry.uploadId);
        model.setTempUrl(entry.tempUrl);
        model.setUploadedSize(entry.uploadedSize);
        model.setDownloadedSize(entry.downloadedSize);
        model.setCrypt(entry.crypt);
        return model;
    }
}
