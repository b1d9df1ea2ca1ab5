/*
 * Shows the IM conversations as a list of titles and keeps the matching Conversation objects in a
 * parallel list, so a tapped row's position leads back to its conversation. A tap sets the picked
 * flag, takes every pending share message from the share service, sends each one to that
 * conversation and closes the screen. A failed send is logged and shown as a toast. When the
 * screen is closed for good without a pick, onDestroy takes the pending messages unsent.
 */
package com.alibaba.taurus.share.impl.externale;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import taurus.IMMessageShareService;
import taurus.IMMessageShareServiceImpl;
import taurus.R;
import taurus.ServiceLocator;
import taurus.ShareLog;
import taurus.ShareMessage;
import taurus.ThreadManager;

/**
 * Lists the IM conversations by title for content shared into the app; a tap sends the waiting
 * share messages to that conversation and closes the list. Left without a pick, they are dropped.
 */
public class ConversationPickerActivity extends Activity {
    /**
     * Filled in the same order as the titles, so a row's position in the list view is its index
     * here.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    /**
     * The cast means that if the locator gives another IMMessageShareService implementation,
     * building the activity throws ClassCastException.
     */
    private final IMMessageShareServiceImpl service =
            (IMMessageShareServiceImpl) ServiceLocator.get(IMMessageShareService.class);
    /**
     * Read only by onDestroy, so the messages already taken by send are not taken a second time.
     */
    private boolean picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.share_pick_conversation);
        List<String> titles = new ArrayList<>();
        for (Conversation conversation : ConversationService.getInstance().listConversations()) {
            conversations.add(conversation);
            // An empty or null title falls back to the conversation id, so every row shows some
            // text.
            titles.add(TextUtils.isEmpty(conversation.title()) ? conversation.conversationId() : conversation.title());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> send(conversations.get(position)));
        setContentView(list);
    }

    private void send(Conversation conversation) {
        // Set before finish() so that the onDestroy which follows skips draining the pending
        // messages.
        picked = true;
        // Each taken message is sent once. The sends complete through callbacks, so failures can
        // be reported after the screen has closed.
        for (ShareMessage<?> message : service.takePending()) {
            service.send(message, conversation, new Callback<Message>() {
                @Override
                public void onSuccess(Message result) {
                }

                @Override
                public void onException(String code, String reason) {
                    ShareLog.e("ConversationPickerActivity", "send failed: " + code + ", " + reason);
                    ThreadManager.showToast(R.string.taurus_web_share_fail);
                }

                @Override
                public void onProgress(Message data, int progress) {
                }
            });
        }
        // Runs right after the sends start and does not wait for their callbacks.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() is false when the activity is destroyed only to be recreated, for example
        // after a rotation, so the pending messages stay for the new instance.
        if (isFinishing() && !picked) {
            service.takePending();
        }
    }
}
