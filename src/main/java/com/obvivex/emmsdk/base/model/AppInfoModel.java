/*
 * Plain row bean: every getter and setter only reads or writes its field, with no checks. Unset
 * ints are 0 and Pakname is null.
 */
package com.obvivex.emmsdk.base.model;

/**
 * A pushed app's class, a row of push_appli_info.
 */
public class AppInfoModel {
    private int Id;
    private int S_class;
    private String Pakname;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getS_class() {
        return S_class;
    }

    public void setS_class(int S_class) {
        this.S_class = S_class;
    }

    public String getPakname() {
        return Pakname;
    }

    public void setPakname(String Pakname) {
        this.Pakname = Pakname;
    }
}
