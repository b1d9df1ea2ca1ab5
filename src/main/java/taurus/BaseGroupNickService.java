package taurus;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group-nick service: reads and writes members' nicks in a group. It keeps the nicks already
 * known in a local store, keyed by conversation and member.
 */
public abstract class BaseGroupNickService {
    private final Map<String, Map<Long, GroupNickObject>> localStore = new HashMap<>();

    public abstract void updateGroupNick(GroupNickObject groupNickObject, Callback<Void> callback);

    public abstract void listGroupNicks(String cid, List<Long> openIds, Callback<List<GroupNickObject>> callback);

    /**
     * Answers the nicks of the given members found in the local store; members without one are
     * left out.
     */
    protected void getGroupNick(String cid, List<Long> openIds, Callback<List<GroupNickObject>> callback) {
        List<GroupNickObject> found = new ArrayList<>();
        synchronized (localStore) {
            Map<Long, GroupNickObject> group = localStore.get(cid);
            if (group != null) {
                for (Long id : openIds) {
                    GroupNickObject nick = group.get(id);
                    if (nick != null) {
                        found.add(nick);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    protected void updateLocalGroupNick(GroupNickObject nick) {
        if (nick == null || nick.conversationId == null) {
            return;
        }
        synchronized (localStore) {
            Map<Long, GroupNickObject> group = localStore.get(nick.conversationId);
            if (group == null) {
                group = new HashMap<>();
                localStore.put(nick.conversationId, group);
            }
            group.put(nick.openId, nick);
        }
    }

    /**
     * Stores each nick; the callback, when given, is told once all are stored. notify is kept for
     * callers that want their own listeners told; this store has none.
     */
    protected void updateLocalGroupNicks(List<GroupNickObject> nicks, Callback<Void> callback, boolean notify) {
        if (nicks != null) {
            for (GroupNickObject nick : nicks) {
                updateLocalGroupNick(nick);
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
