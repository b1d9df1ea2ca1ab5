/*
 * Mutable record of one account's hosts for api, auth, file, preview and web mail calls. It is
 * filled through setters and stored as JSON by DomainDataSourceImpl.
 */
package com.alibaba.alimei.restfulapi.domain;

/**
 * The hosts that serve one account.
 */
public class Domain {

    /**
     * Key of the stored record; the data source lower-cases it, so name case does not matter when
     * storing or removing.
     */
    private String accountName;
    private String apiDomain;
    private String authDomain;
    private String fileDomain;
    private String previewDomain;
    private String webmailDomain;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public void setAuthDomain(String authDomain) {
        this.authDomain = authDomain;
    }

    public void setFileDomain(String fileDomain) {
        this.fileDomain = fileDomain;
    }

    public void setPreviewDomain(String previewDomain) {
        this.previewDomain = previewDomain;
    }

    public void setWebmailDomain(String webmailDomain) {
        this.webmailDomain = webmailDomain;
    }
}
