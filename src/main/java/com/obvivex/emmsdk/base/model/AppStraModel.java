/*
 * One strategy row. The PushApsModel constructor copies the push's list number, type and name, and
 * leaves Id at 0 until setId stores it.
 */
package com.obvivex.emmsdk.base.model;

/**
 * One app black (type 1) or white (type 2) list strategy, a row of app_stra.
 */
public class AppStraModel {
    private int Id;
    private int Stra_no;
    private int Stra_type;
    private String Stra_name;

    public AppStraModel() {
    }

    /** The strategy a push's aps names. */
    public AppStraModel(PushApsModel aps) {
        // getStraNo gives 12 for "12", and 0 for "12a" or an empty id. An all-digit id too large
        // for int makes parseInt throw NumberFormatException.
        this.Stra_no = aps.getStraNo();
        this.Stra_type = aps.getStraType();
        this.Stra_name = aps.getStraName();
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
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

    public String getStra_name() {
        return Stra_name;
    }

    public void setStra_name(String Stra_name) {
        this.Stra_name = Stra_name;
    }
}
