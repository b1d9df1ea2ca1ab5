// Stand-in for the IM SDK's member role entry of a member-change push.
package com.alibaba.wukong.im;

public class MemberRole {
    public GroupNickObject mGroupNickObject;

    public MemberRole(GroupNickObject groupNickObject) {
        this.mGroupNickObject = groupNickObject;
    }
}
