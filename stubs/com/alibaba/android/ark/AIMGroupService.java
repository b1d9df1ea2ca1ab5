// Stand-in for the AIM SDK's group service: group members kept in memory per conversation.
package com.alibaba.android.ark;

import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.MemberRole;
import com.alibaba.wukong.im.MemberRoles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AIMGroupService {
    /** Member-change type of a nick update push. */
    public static final int CHANGE_NICK = 3;

    private final Map<String, Map<String, AIMGroupMember>> groups = new LinkedHashMap<>();

    /**
     * Adds a member to a group; a group exists once it has a member.
     */
    public synchronized void AddMember(String cid, AIMUserId uid, String groupNick) {
        AIMGroupMember member = new AIMGroupMember();
        member.cid = cid;
        member.uid = uid;
        member.groupNick = groupNick;
        members(cid).put(uid.uid, member);
    }

    /**
     * Sets a member's nick; fails with 404 when the member is not in the group. Members of the
     * group are told through a member-change push.
     */
    public void UpdateGroupMemberNick(AIMGroupMemberUpdateNick request, AIMGroupMemberNickUpdateListener listener) {
        AIMGroupMember member;
        synchronized (this) {
            member = request.uid == null ? null : members(request.cid).get(request.uid.uid);
            if (member != null) {
                member.groupNick = request.nick;
            }
        }
        if (member == null) {
            listener.OnFailure(new AIMError(404, "member not found"));
            return;
        }
        listener.OnSuccess(member);
        GroupNickObject nick = new GroupNickObject();
        nick.conversationId = member.cid;
        nick.groupNick = member.groupNick;
        nick.openId = Long.parseLong(member.uid.uid);
        MemberRoles roles = new MemberRoles();
        roles.changeType = CHANGE_NICK;
        roles.memberList = Collections.singletonList(new MemberRole(nick));
        ConversationService.getInstance().notifyMemberChange(member.cid, roles);
    }

    /**
     * Answers the members of the group among the given ids, leaving out ids not in it.
     */
    public void GetMembers(String cid, List<AIMUserId> uids, AIMGroupGetMembersListener listener) {
        ArrayList<AIMGroupMember> found = new ArrayList<>();
        synchronized (this) {
            Map<String, AIMGroupMember> group = members(cid);
            for (AIMUserId uid : uids) {
                AIMGroupMember member = group.get(uid.uid);
                if (member != null) {
                    found.add(member);
                }
            }
        }
        listener.OnRefresh(found);
    }

    private Map<String, AIMGroupMember> members(String cid) {
        Map<String, AIMGroupMember> group = groups.get(cid);
        if (group == null) {
            group = new LinkedHashMap<>();
            groups.put(cid, group);
        }
        return group;
    }
}
