/*
 * Plain row bean keyed by the package name in Pkg_name. No setter checks its value, so any
 * AppClass or DomainType is stored as given.
 */
package com.obvivex.emmsdk.base.model;

/**
 * An installed app's class and domain (-1 keeps the stored domain), a row of LOCAL_APP_INSTALLED.
 */
public class LocalAppInstalledModel {
    private int Id;
    private int AppClass;
    /**
     * Defaults to 0 on a new bean, not -1. A row meant to keep its stored domain needs
     * setDomainType(-1).
     */
    private int DomainType;
    private String Pkg_name;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getAppClass() {
        return AppClass;
    }

    public void setAppClass(int AppClass) {
        this.AppClass = AppClass;
    }

    public int getDomainType() {
        return DomainType;
    }

    public void setDomainType(int DomainType) {
        this.DomainType = DomainType;
    }

    public String getPkg_name() {
        return Pkg_name;
    }

    public void setPkg_name(String Pkg_name) {
        this.Pkg_name = Pkg_name;
    }
}
