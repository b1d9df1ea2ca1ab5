package taurus;

import com.alibaba.wukong.im.Conversation;

/**
 * The chat screen's model of its conversation, handed to title menus.
 */
public class ConversationModel {
    public final Conversation conversation;

    public ConversationModel(Conversation conversation) {
        this.conversation = conversation;
    }
}
