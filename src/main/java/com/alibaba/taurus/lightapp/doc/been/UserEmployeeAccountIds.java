package com.alibaba.taurus.lightapp.doc.been;

/**
 * The account id (uid) a staff member's employee code belongs to.
 */
public class UserEmployeeAccountIds {
    public String accountId;
}
