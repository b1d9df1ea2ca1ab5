// Stand-in for the IM SDK's member-change push body.
package com.alibaba.wukong.im;

import java.util.List;

public class MemberRoles {
    public int changeType;
    public long memberVersion;
    public List<MemberRole> memberList;
}
