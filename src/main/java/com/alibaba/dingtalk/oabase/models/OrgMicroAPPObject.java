package com.alibaba.dingtalk.oabase.models;

import java.io.Serializable;

/**
 * An organisation of the signed-in user, as the OA module knows it.
 */
public class OrgMicroAPPObject implements Serializable {
    public long orgId;
    public String orgName;
}
