// Stand-in for the mini-app engine's app node: a running app by id and version, with data by type.
package com.alibaba.ariver.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.app.api.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppNode implements App {
    private final String appId;
    private final String appVersion;
    private final Map<Class<?>, Object> data = new ConcurrentHashMap<>();

    public AppNode(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public <T> T getData(Class<T> type) {
        return type.cast(data.get(type));
    }

    public <T> void setData(Class<T> type, T value) {
        data.put(type, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appVersion);
    }

    public static final Parcelable.Creator<AppNode> CREATOR = new Parcelable.Creator<AppNode>() {
        @Override
        public AppNode createFromParcel(Parcel in) {
            return new AppNode(in.readString(), in.readString());
        }

        @Override
        public AppNode[] newArray(int size) {
            return new AppNode[size];
        }
    };
}
