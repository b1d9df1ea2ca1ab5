// Stand-in for the IM SDK's conversation change listener.
package com.alibaba.wukong.im;

public interface ConversationChangeListener {
    void onMemberChange(Conversation conversation, MemberRoles members);
}
