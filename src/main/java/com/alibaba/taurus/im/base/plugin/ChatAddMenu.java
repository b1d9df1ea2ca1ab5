package com.alibaba.taurus.im.base.plugin;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/**
 * An entry of the chat's add panel (call, photo, file, ...). Action type 0 is a call.
 */
public class ChatAddMenu {
    public int actionType;
    public OnChatAddMenuClickListener clickListener;

    public ChatAddMenu(int actionType, OnChatAddMenuClickListener clickListener) {
        this.actionType = actionType;
        this.clickListener = clickListener;
    }

    /**
     * Runs the entry's action in a conversation.
     */
    public interface OnChatAddMenuClickListener {
        void onChatAddMenuClick(Activity activity, ChatAddMenu menu, Conversation conversation);
    }
}
