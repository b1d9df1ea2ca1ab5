package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A user's membership of one organisation: its org id, corp id and whether it is the main one.
 */
public class OrgEmployeeExtensionObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public long orgId;
    public String corpId;
    public boolean isMainOrg;
    /** The user's staff id in the organisation. */
    public String staffId;
}
