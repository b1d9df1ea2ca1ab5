/*
 * Static entry point for the cspace SDK that forwards to AlimeiFramework. Content-observer
 * registration and the event center pass straight through to the framework. Each per-account API
 * getter asks the framework's API factory for an instance of the matching implementation class,
 * keyed by account name. It also keeps one dentry download directory in a static field shared
 * across all accounts, and that field stays null until setDentryDownloadDir is called.
 */
package com.alibaba.alimei.cspace;

import com.alibaba.alimei.cspace.openapi.IDentryAPI;
import com.alibaba.alimei.cspace.openapi.IRecentOperationAPI;
import com.alibaba.alimei.cspace.openapi.impl.DentryAPIImpl;
import com.alibaba.alimei.cspace.openapi.impl.RecentOperationAPIImpl;
import com.alibaba.alimei.fav.openapi.IFavoriteApi;
import com.alibaba.alimei.fav.openapi.impl.FavoriteApiImpl;
import com.alibaba.alimei.framework.AlimeiContentObserver;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.datasource.DataGroupModel;
import com.alibaba.alimei.framework.eventcenter.EventCenter;

import java.io.File;

public class CSpaceSDK {

    private static File sDentryDownloadDir;

    /**
     * @param dataClass     {@link Class} of data
     *
     * @param observer      {@link AlimeiContentObserver}
     */
    public static void registerContentObserver(Class<? extends DataGroupModel> dataClass, AlimeiContentObserver observer) {
        AlimeiFramework.registerContentObserver(dataClass, observer);
    }

    /**
     * @param dataClass     {@link Class} of data
     *
     * @param observer      {@link AlimeiContentObserver}
     */
    public static void unRegisterContentObserver(Class<? extends DataGroupModel> dataClass, AlimeiContentObserver observer) {
        // Pass the same class and observer pair that was used to register, so the framework can
        // match the registration.
        AlimeiFramework.unregisterContentObserver(dataClass, observer);
    }

    /**
     * @return EventCenter
     */
    public static EventCenter getEventCenter() {
        return AlimeiFramework.getEventCenter();
    }

    /**
     * get IDentryAPI
     *
     * @param accountName          account name
     *
     * @return IDentryAPI
     */
    public static IDentryAPI getDentryAPI(String accountName) {
        // The factory is asked by account name and implementation class, and the caller sees
        // DentryAPIImpl through the IDentryAPI interface.
        return AlimeiFramework.getApiFactory().getApiInstance(accountName, DentryAPIImpl.class);
    }

    /**
     * get IFavoriteApi
     *
     * @param accountName account name
     *
     * @return IFavoriteApi
     */
    public static IFavoriteApi getFavoriteAPI(String accountName) {
        return AlimeiFramework.getApiFactory().getApiInstance(accountName, FavoriteApiImpl.class);
    }

    /**
     * Uses the same factory lookup as getDentryAPI, with RecentOperationAPIImpl as the
     * implementation class.
     */
    public static IRecentOperationAPI getRecentOperationAPI(String accountName) {
        return AlimeiFramework.getApiFactory().getApiInstance(accountName, RecentOperationAPIImpl.class);
    }

    public static void setDentryDownloadDir(File dir) {
        sDentryDownloadDir = dir;
    }

    /**
     * Returns null when setDentryDownloadDir has not been called yet, so callers need their own
     * fallback.
     */
    public static File getDentryDownloadDir() {
        return sDentryDownloadDir;
    }
}
