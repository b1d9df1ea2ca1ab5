/*
 * Turns one account's file requests into tasks. uploadDentry runs on its own thread and calls
 * CreateUploadIdTask and UploadDentryTask directly in a loop. Download, preview, cache clearing
 * and migration are handed to the sync task executor. Upload and download first make sure the file
 * has a dentry row, so the tasks can update it by id.
 */
package com.alibaba.alimei.cspace.openapi.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.openapi.IDentryAPI;
import com.alibaba.alimei.cspace.task.ClearCacheTask;
import com.alibaba.alimei.cspace.task.CreateUploadIdTask;
import com.alibaba.alimei.cspace.task.DownloadDentryTask;
import com.alibaba.alimei.cspace.task.MigrateDownloadFileTask;
import com.alibaba.alimei.cspace.task.PreviewDocTask;
import com.alibaba.alimei.cspace.task.UploadDentryTask;
import com.alibaba.alimei.framework.api.AbsApiImpl;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.TaskExecutor;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;

/**
 * Starts the cloud-space tasks of one account on worker threads.
 */
public class DentryAPIImpl extends AbsApiImpl implements IDentryAPI {

    public DentryAPIImpl(String accountName) {
        super(accountName);
    }

    /**
     * Gets an upload id unless the file has one, then sends one chunk per task until the server
     * gives the file's path, or a chunk fails.
     */
    @Override
    public void uploadDentry(final DentryModel model) {
        AlimeiThreadFactory.newThread().start(new Runnable() {
            @Override
            public void run() {
                IDentryDatasource datasource = DatasourceCenter.getDentryDatasouce();
                // insertDentry sets the new row id on this same model, so the later steps and
                // tasks see it.
                if (model.getId() <= 0) {
                    datasource.insertDentry(getAccountName(), model);
                }
                if (TextUtils.isEmpty(model.getUploadId())) {
                    // Runs on this thread. The upload id is then read back from the row, and the
                    // upload stops if the task stored none.
                    new CreateUploadIdTask(getAccountName(), model.getId(), model.getSize()).run();
                    DentryModel stored = datasource.getDentryModel(model.getId());
                    if (stored == null || TextUtils.isEmpty(stored.getUploadId())) {
                        return;
                    }
                    model.setUploadId(stored.getUploadId());
                }
                // Starting at -1 lets the first chunk go even when nothing has been sent. After
                // that, the loop repeats only if the task raised the model's uploaded size: 0
                // rising to 65536 continues, while a chunk that leaves it at 65536 ends the loop.
                long sent = -1;
                while (TextUtils.isEmpty(model.getTempUrl()) && !TextUtils.isEmpty(model.getUploadId())
                        && model.getUploadedSize() > sent) {
                    sent = model.getUploadedSize();
                    new UploadDentryTask(getAccountName(), model).run();
                }
            }
        });
    }

    @Override
    public void downloadDentry(DentryModel model) {
        // This lookup runs on the caller's thread. A stored row for the same account, space and
        // path lends its id to the model, so repeat downloads of a path reuse one row. Only the id
        // is taken; the other fields stay as the caller set them.
        IDentryDatasource datasource = DatasourceCenter.getDentryDatasouce();
        DentryModel stored = datasource.getDentryModel(getAccountName(), model.getSpaceId(), model.getPath());
        if (stored != null) {
            model.setId(stored.getId());
        } else if (model.getId() <= 0) {
            datasource.insertDentry(getAccountName(), model);
        }
        start(new DownloadDentryTask(getAccountName(), model));
    }

    @Override
    public void previewDoc(DentryModel model) {
        start(new PreviewDocTask(getAccountName(), model));
    }

    @Override
    public void clearCache() {
        start(new ClearCacheTask(getAccountName()));
    }

    @Override
    public void migrateDownloadFile() {
        // Built without the account name, unlike the other tasks.
        start(new MigrateDownloadFileTask());
    }

    private static void start(AbsTask task) {
        TaskExecutor.getSyncTaskExecutor().startSyncTask(task, null);
    }
}
