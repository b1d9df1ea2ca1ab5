/*
 * One list entry of a strategy. The two-argument constructor joins a strategy's Id, number and
 * type with an AppInfo's id, package and version, so each row points back to its strategy row.
 * That constructor leaves Id at 0 and App_name at null until their setters run.
 */
package com.obvivex.emmsdk.base.model;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

/**
 * One app of a black or white list strategy, a row of app_stra_info.
 */
public class AppStraInfoModel {
    private int Id;
    private int Stra_id;
    private int Stra_no;
    private int Stra_type;
    private int App_id;
    private String Pak_name;
    private String App_version;
    private String App_name;

    /**
     * Builds an empty row: ints 0, strings null, to be filled by the setters.
     */
    public AppStraInfoModel() {
    }

    /** The app of a pushed list, under the strategy it belongs to. */
    public AppStraInfoModel(AppStraModel stra, AppInfo app) {
        // Takes the strategy's own Id, which AppStraModel(PushApsModel) leaves at 0. setId must
        // run on the strategy first, or every entry points at strategy 0.
        this.Stra_id = stra.getId();
        this.Stra_no = stra.getStra_no();
        this.Stra_type = stra.getStra_type();
        // Only the id, package and version come from AppInfo; the app name is not copied.
        this.App_id = app.appId;
        this.Pak_name = app.packageName;
        this.App_version = app.version;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getStra_id() {
        return Stra_id;
    }

    public void setStra_id(int Stra_id) {
        this.Stra_id = Stra_id;
    }

    public int getStra_no() {
        return Stra_no;
    }

    public void setStra_no(int Stra_no) {
        this.Stra_no = Stra_no;
    }

    public int getStra_type() {
        return Stra_type;
    }

    public void setStra_type(int Stra_type) {
        this.Stra_type = Stra_type;
    }

    public int getApp_id() {
        return App_id;
    }

    public void setApp_id(int App_id) {
        this.App_id = App_id;
    }

    public String getPak_name() {
        return Pak_name;
    }

    public void setPak_name(String Pak_name) {
        this.Pak_name = Pak_name;
    }

    public String getApp_version() {
        return App_version;
    }

    public void setApp_version(String App_version) {
        this.App_version = App_version;
    }

    public String getApp_name() {
        return App_name;
    }

    public void setApp_name(String App_name) {
        this.App_name = App_name;
    }
}
