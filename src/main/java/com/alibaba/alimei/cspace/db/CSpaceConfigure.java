/*
 * Declares the cspace.db schema for the ORM. A single Configuration is built from DATABASE_NAME
 * and DATABASE_VERSION, and a static block registers the four table entry classes on it as the
 * class loads. Code reading mConfiguration therefore sees every table already registered.
 */
package com.alibaba.alimei.cspace.db;

import com.alibaba.alimei.cspace.db.entry.DentryEntry;
import com.alibaba.alimei.cspace.db.entry.DentrySyncEntry;
import com.alibaba.alimei.fav.db.entry.FavoriteEntry;
import com.alibaba.alimei.fav.db.entry.FavoriteSyncEntry;
import com.alibaba.alimei.orm.Configuration;

/**
 * The schema of cspace.db: files, folder sync cursors, favourites and their sync state.
 */
public final class CSpaceConfigure {

    public static final String DATABASE_NAME = "cspace.db";
    public static final int DATABASE_VERSION = 1;

    public static final Configuration mConfiguration = new Configuration(DATABASE_NAME, DATABASE_VERSION);

    static {
        mConfiguration.addTableEntry(DentryEntry.class);
        mConfiguration.addTableEntry(DentrySyncEntry.class);
        mConfiguration.addTableEntry(FavoriteEntry.class);
        mConfiguration.addTableEntry(FavoriteSyncEntry.class);
    }

    private CSpaceConfigure() {
    }
}
