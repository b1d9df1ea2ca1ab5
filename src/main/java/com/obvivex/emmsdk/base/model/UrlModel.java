/*
 * Holds one url_list row as plain mutable fields. Id can be set but has no getter, while UrlType,
 * UrlId and Url each have a getter and a setter.
 */
package com.obvivex.emmsdk.base.model;

/**
 * One URL of a URL list, a row of url_list.
 */
public class UrlModel {
    private int Id;
    private int UrlType;
    private String UrlId;
    private String Url;

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getUrlType() {
        return UrlType;
    }

    public void setUrlType(int UrlType) {
        this.UrlType = UrlType;
    }

    public String getUrlId() {
        return UrlId;
    }

    public void setUrlId(String UrlId) {
        this.UrlId = UrlId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
