package com.alibaba.taurus.lightapp.doc.been;

/**
 * An organization as the gateway answers it: its id and its code.
 */
public class OrganizationBean {
    public String organizationId;
    public String organizationCode;
}
