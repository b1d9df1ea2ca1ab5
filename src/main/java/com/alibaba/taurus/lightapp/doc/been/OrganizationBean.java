package com.alibaba.taurus.lightapp.doc.been;

/**
 * An organization as the gateway answers it: its code.
 */
public class OrganizationBean {
    public String organizationCode;
}
