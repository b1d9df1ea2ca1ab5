/*
 * Answers read-only queries for one managed app's config. query looks the package up through
 * AppConfigManager and returns a cursor with at most one row. insert returns null, and delete and
 * update report 0 rows, so nothing can be written through this provider.
 */
package com.obvivex.emmsdk.component.appconfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;

import taurus.AppConfigManager;

/**
 * Serves the managed apps' configs (AppGlobals.APP_CONFIG_URI): columns APP_ID and CONFIG of the
 * package named by "PKG_NAME=?".
 */
public class AppConfigProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"APP_ID", "CONFIG"});
        // Only the first selection argument is used as the package name, and the selection text
        // itself is ignored. With no arguments, or no entry for the package, the caller gets an
        // empty cursor rather than null.
        JSONObject entry = selectionArgs == null || selectionArgs.length == 0 ? null
                : AppConfigManager.getEntry(getContext(), selectionArgs[0]);
        if (entry != null) {
            // optString gives an empty string for a missing appId or config, so the row holds no
            // nulls.
            cursor.addRow(new Object[]{entry.optString("appId"), entry.optString("config")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
