// Stand-in for the mini-app engine's running app: its id; handed to screens in intents.
package com.alibaba.ariver.app.api;

public interface App extends android.os.Parcelable {
    String getAppId();
}
