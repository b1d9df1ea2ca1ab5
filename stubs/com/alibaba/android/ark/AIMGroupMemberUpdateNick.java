// Stand-in for the AIM SDK's nick update request.
package com.alibaba.android.ark;

public class AIMGroupMemberUpdateNick {
    public String cid;
    public String nick;
    public AIMUserId uid;
    public String operatorNick;
}
