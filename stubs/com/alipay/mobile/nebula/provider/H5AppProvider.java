// Stand-in for the web container's app-record provider: the record of an installed app by id.
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

public interface H5AppProvider {
    AppInfo getAppInfo(String appId);

    /** Asks the app-info server for the app's record when none is kept yet. */
    default void getAppFromServerWhenAppIsEmpty(String appId) {
    }

    /** The app's name for the version, or null when no record is kept. */
    default String getAppName(String appId, String version) {
        AppInfo info = getAppInfo(appId);
        return info == null ? null : info.name;
    }
}
