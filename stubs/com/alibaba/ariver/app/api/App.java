// Stand-in for the mini-app engine's running app: its id; handed to screens in intents.
package com.alibaba.ariver.app.api;

public interface App extends android.os.Parcelable {
    String getAppId();

    /** The app's screen parts, or null. */
    default AppContext getAppContext() {
        return null;
    }

    default String getAppVersion() {
        return null;
    }

    /** The app's data of the type, or null. */
    default <T> T getData(Class<T> type) {
        return null;
    }
}
