package com.alibaba.taurus.user.interfaze.model;

/**
 * A user as the user repository gives it: account id, avatar URL, name and the viewer's memo name.
 */
public class User {
    public String accountId;
    public String avatar;
    public String name;
    public String memo;
}
