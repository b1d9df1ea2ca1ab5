/*
 * Hands out the datasource objects of cspace.db. The three static getters ask
 * FrameworkDatasourceCenter for an instance of the concrete class and return it under its
 * interface. The singleton instance only reports the database name, which each datasource returns
 * from getDatabaseName to tell the framework which database it belongs to.
 */
package com.alibaba.alimei.cspace.db.datasource;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.cspace.db.datasource.impl.DentryDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.db.datasource.impl.FavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.impl.FavoriteSyncDatasource;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;

/**
 * Hands out the datasources of cspace.db.
 */
public final class DatasourceCenter {

    private static final DatasourceCenter sInstance = new DatasourceCenter();

    private DatasourceCenter() {
    }

    public static DatasourceCenter getInstance() {
        return sInstance;
    }

    /**
     * Read from CSpaceConfigure, so it stays the same name the schema and the table annotations
     * use.
     */
    public String getCSpaceDataBaseName() {
        return CSpaceConfigure.DATABASE_NAME;
    }

    public static IDentryDatasource getDentryDatasouce() {
        return FrameworkDatasourceCenter.getInstance().getDatasourceInstance(DentryDatasource.class);
    }

    public static IFavoriteDatasource getFavoriteDatasource() {
        return FrameworkDatasourceCenter.getInstance().getDatasourceInstance(FavoriteDatasource.class);
    }

    public static IFavoriteSyncDatasource getFavoriteSyncDatasource() {
        return FrameworkDatasourceCenter.getInstance().getDatasourceInstance(FavoriteSyncDatasource.class);
    }
}
