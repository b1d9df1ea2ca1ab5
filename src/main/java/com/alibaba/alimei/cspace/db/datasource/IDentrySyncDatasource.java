package com.alibaba.alimei.cspace.db.datasource;

import com.alibaba.alimei.cspace.model.DentrySyncModel;

/**
 * The sync cursors of the folders of the spaces.
 */
public interface IDentrySyncDatasource {

    DentrySyncModel getDentrySyncModel(long dentryId);

    DentrySyncModel getDentrySyncModel(String spaceId, String path);

    void saveOrUpdate(DentrySyncModel dentrySyncModel);

    void deleteAll();
}
