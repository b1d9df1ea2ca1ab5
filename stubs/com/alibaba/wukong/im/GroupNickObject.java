// Stand-in for the IM SDK's group nick record.
package com.alibaba.wukong.im;

/**
 * A member's nick in one group.
 */
public class GroupNickObject {
    public String conversationId;
    public String groupNick;
    public long openId;

    /**
     * Gives an absent nick the empty string, so readers need no null check.
     */
    public void completeIfNecessary() {
        if (groupNick == null) {
            groupNick = "";
        }
    }

    @Override
    public String toString() {
        return conversationId + "/" + openId + ":" + groupNick;
    }
}
