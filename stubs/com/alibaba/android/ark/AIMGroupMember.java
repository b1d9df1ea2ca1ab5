// Stand-in for the AIM SDK's group member.
package com.alibaba.android.ark;

public class AIMGroupMember {
    public String cid;
    public String groupNick;
    public AIMUserId uid;

    @Override
    public String toString() {
        return cid + "/" + uid + ":" + groupNick;
    }
}
