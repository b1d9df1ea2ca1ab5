package com.alibaba.alimei.cspace.db.datasource;

import com.alibaba.alimei.cspace.model.DentryModel;

import java.util.List;

/**
 * The files of the spaces, as stored on this device.
 */
public interface IDentryDatasource {

    DentryModel insertDentry(String accountName, DentryModel model);

    DentryModel getDentryModel(long id);

    DentryModel getDentryModel(String accountName, String spaceId, String path);

    /** The account's file in the space by its id on the server. */
    DentryModel getDentryModelByServerId(String accountName, String spaceId, String serverId);

    /** Whether any of the account's spaces holds a file of this name. */
    boolean hasDentryNamed(String accountName, String name);

    /** The account's files in the space whose path lies under the folder, by name. */
    List<DentryModel> queryFolder(String accountName, String spaceId, String folderPath);

    /** Files with a local copy, oldest download first. */
    List<DentryModel> queryDownloadFile();

    boolean updateLocalUrl(long id, String localUrl);

    void updateDownloadedSize(long id, long downloadedSize);

    void updateUploadedSize(long id, long uploadedSize);

    void updateUploadedSizeAndUrl(long id, long uploadedSize, String tempUrl);

    void updateUploadId(long id, String uploadId);

    void notifyDataChanged(List<DentryModel> dentrys, int reason);
}
