/*
 * A waiting pushed app that travels between components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same order: the ints Id, AppClass and InKnox, then the strings
 * Pakname, Url and Version. toAppInfo maps the fields one for one onto an AppInfo.
 */
package com.obvivex.emmsdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

/**
 * A pushed app waiting for Wi-Fi before it is downloaded, a row of push_appli_info_tip; handed to
 * AlertPushWifiTipActivity in its "push_list" extra.
 */
public class PushAppInfoModel implements Parcelable {
    private int Id;
    private int AppClass;
    private int InKnox;
    private String Pakname;
    private String Url;
    private String Version;

    public PushAppInfoModel() {
    }

    /**
     * Reads in exactly the write order. Swapping two reads would put, for example, AppClass into
     * Id without any error.
     */
    protected PushAppInfoModel(Parcel in) {
        Id = in.readInt();
        AppClass = in.readInt();
        InKnox = in.readInt();
        Pakname = in.readString();
        Url = in.readString();
        Version = in.readString();
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR to rebuild instances
     * from a parcel.
     */
    public static final Creator<PushAppInfoModel> CREATOR = new Creator<PushAppInfoModel>() {
        @Override
        public PushAppInfoModel createFromParcel(Parcel in) {
            return new PushAppInfoModel(in);
        }

        @Override
        public PushAppInfoModel[] newArray(int size) {
            // The array's slots start as null.
            return new PushAppInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the reads in the Parcel constructor, field for field.
        dest.writeInt(Id);
        dest.writeInt(AppClass);
        dest.writeInt(InKnox);
        // writeString accepts null, and readString gives null back.
        dest.writeString(Pakname);
        dest.writeString(Url);
        dest.writeString(Version);
    }

    /** The app as the installer takes it. */
    public AppInfo toAppInfo() {
        AppInfo info = new AppInfo();
        // The row's Id becomes the AppInfo's appId.
        info.appId = Id;
        info.appClass = AppClass;
        info.inKnox = InKnox;
        info.packageName = Pakname;
        info.url = Url;
        info.version = Version;
        return info;
    }

    @Override
    public String toString() {
        // AppClass and InKnox are left out of this text.
        return "PushAppInfoModel{id=" + Id + ", pakname=" + Pakname + ", version=" + Version + ", url=" + Url + "}";
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getAppClass() {
        return AppClass;
    }

    public void setAppClass(int appClass) {
        AppClass = appClass;
    }

    public int getInKnox() {
        return InKnox;
    }

    public void setInKnox(int inKnox) {
        InKnox = inKnox;
    }

    public String getPakname() {
        return Pakname;
    }

    public void setPakname(String pakname) {
        Pakname = pakname;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
