package com.alibaba.lightapp.runtime.idl.model;

import java.io.Serializable;

/**
 * What an app's loading page shows, and how long (seconds) the answer may be kept.
 */
public class AppStatementModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long expireTime;
    public Boolean showAnnounce;
    public Boolean showStability;
    public Boolean showLoading;
}
