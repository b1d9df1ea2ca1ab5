// Stand-in for the AIM SDK's user id (uid within a domain).
package com.alibaba.android.ark;

public class AIMUserId {
    public String uid;
    public String domain;

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return uid + "@" + domain;
    }
}
