package com.alibaba.taurus.lightapp.doc.been;

/**
 * A staff member's employee code and the account id (uid) it belongs to.
 */
public class UserEmployeeAccountIds {
    public String employeeCode;
    public String accountId;
}
