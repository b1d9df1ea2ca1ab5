/*
 * Exposes per-package app configuration through a content provider whose authority is set at
 * runtime. query forwards an appconfig URI to the app-config provider at
 * AppGlobals.APP_CONFIG_URI, filtered by package name. update rewrites a stored config's
 * clearAppData flag from 1 to 0. setAuthority must run before the first matchUri call, because the
 * matcher is built once with the authority current at that moment. delete, insert and getType do
 * nothing.
 */
package com.obvivex.emmsdk.component.sandbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;

import taurus.AppConfigHelper;
import taurus.AppGlobals;
import taurus.ContextHolder;
import taurus.Logger2;

public class SandboxProvider extends ContentProvider {
    public static String authority = "";
    /**
     * Built lazily on the first matchUri call and never rebuilt, so later setAuthority calls do
     * not reach it.
     */
    private static UriMatcher matcher = null;
    private static final int CODE_APP_CONFIG = 13;
    private static final int CODE_APP_CONFIG_ID = 14;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // The plain appconfig path and appconfig/<number> take the same branch; the number segment
        // is ignored.
        int code = matchUri(uri);
        switch (code) {
            case CODE_APP_CONFIG:
            case CODE_APP_CONFIG_ID:
                if (getContext() != null) {
                    // The caller's projection, selection and sortOrder are dropped. Columns are
                    // fixed to APP_ID and CONFIG and the filter is PKG_NAME=?, so selectionArgs
                    // must hold the package name as its only argument.
                    cursor =
                            getContext().getContentResolver().query(AppGlobals.APP_CONFIG_URI, new String[]{"APP_ID", "CONFIG"},
                                    "PKG_NAME=?", selectionArgs, null);
                    if (cursor != null) {
                        Logger2
                                .debug("SandboxProvider",
                                        "com.nq.sandbox.config:" + cursor.toString());
                    }
                    return cursor;
                }
                return null;
            default:
                return cursor;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int code = matchUri(uri);
        // Only selectionArgs[0] is used as the package name; null selectionArgs give a null
        // package name.
        Logger2.debug("SandboxProvider", "===update===pkgName: " + (selectionArgs != null ? selectionArgs[0] : null));
        switch (code) {
            case CODE_APP_CONFIG:
            case CODE_APP_CONFIG_ID:
                String pkgName = selectionArgs != null ? selectionArgs[0] : null;
                AppConfigModel wrappedAppConfigModel = AppConfigHelper.getAppConfigModel(ContextHolder.getContext(), pkgName);

                // The config is looked up twice: the model supplies the app id for saving, and the
                // raw string is the text that gets edited.
                String finalAppConfig = AppConfigHelper.getAppConfig(ContextHolder.getContext(), pkgName);
                // 容器配置中的clearAppData置为0后写回
                if (!TextUtils.isEmpty(finalAppConfig) && finalAppConfig.contains("uemContainerConfig")) {
                    // Plain text replacement, so only the exact form without spaces matches. For
                    // example, {"clearAppData":1} becomes {"clearAppData":0}, but "clearAppData":
                    // 1 is left unchanged.
                    finalAppConfig = finalAppConfig.replace("\"clearAppData\":1", "\"clearAppData\":0");
                    Logger2.debug("SandboxProvider", "update over:" + finalAppConfig);
                    AppConfigHelper.saveAppConfig(ContextHolder.getContext(), wrappedAppConfigModel.getAppId(), pkgName, finalAppConfig);
                }
        }
        // Returns 0 rows even when a config was saved.
        return 0;
    }

    private static int matchUri(Uri uri) {
        if (matcher == null) {
            matcher = new UriMatcher(UriMatcher.NO_MATCH);
            matcher.addURI(authority, "appconfig", CODE_APP_CONFIG);
            matcher.addURI(authority, "appconfig/#", CODE_APP_CONFIG_ID);
        }
        return matcher.match(uri);
    }

    public static void setAuthority(String mAuthority) {
        // For example, setAuthority("com.example") gives com.example.uem.sandbox.provider.config.
        authority = mAuthority + ".uem.sandbox.provider.config";
    }
}
