// Stand-in for the IM SDK's conversation: an in-memory record held by ConversationService.
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

/**
 * A conversation: its id, type (1 single, 2 group), tag, peer, extension map and permission items.
 */
public class Conversation {
    private final String conversationId;
    private final int type;
    private int tag;
    private long peerId;
    private String title;
    private int totalMembers;
    private final Map<String, String> extension = new HashMap<>();
    private final Map<String, PermissionObject> permissions = new HashMap<>();

    public Conversation(String conversationId, int type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public int type() {
        return type;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public Map<String, String> extension() {
        return extension;
    }

    public PermissionObject getPermissionObject(String name) {
        return permissions.get(name);
    }

    public void setPermission(String name, int status) {
        permissions.put(name, new PermissionObject(status));
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int totalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(int totalMembers) {
        this.totalMembers = totalMembers;
    }
}
