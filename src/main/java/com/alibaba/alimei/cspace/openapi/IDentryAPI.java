package com.alibaba.alimei.cspace.openapi;

import com.alibaba.alimei.cspace.model.DentryModel;

/**
 * File transfers of one account's cloud space. Results come as events of the cspace_dentry_*
 * types on the event centre.
 */
public interface IDentryAPI {

    /** Uploads the local file the model points at, chunk by chunk. */
    void uploadDentry(DentryModel model);

    /** Downloads the file, resuming from what is already on disk. */
    void downloadDentry(DentryModel model);

    void previewDoc(DentryModel model);

    /** Deletes the oldest downloaded copies. */
    void clearCache();

    /** Moves downloaded copies into the space folder. */
    void migrateDownloadFile();
}
