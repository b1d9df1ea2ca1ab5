/*
 * Checks the chat record search screen. Each test signs a user in, stores the conversation the
 * fragment is always opened on, attaches the fragment to a bare activity and polls until the
 * asynchronous search shows its outcome. The first test seeds three texts, two of which hold the
 * keyword in different case. It checks the summary, the order and the row content, then checks
 * that tapping a row launches the chat screen for that conversation. The second test checks the
 * tip shown when nothing matches.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.taurus.im.chatsearch.ChatRecordSearchFragment;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import taurus.ForwardOptions;
import taurus.LoginManager;
import taurus.R;
import taurus.Await;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordSearchTest {

    /**
     * Adapts a boolean condition to Await.await, which keeps polling while its supplier returns
     * null: false maps to null and true to a non-null value.
     */
    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        Await.await(() -> done.get() ? Boolean.TRUE : null);
    }

    /**
     * The keyword and a fixed conversation id reach the fragment through its arguments; commitNow
     * attaches it synchronously, so getView is usable as soon as open returns.
     */
    private static ChatRecordSearchFragment open(FragmentActivity activity, String keyword) {
        ChatRecordSearchFragment fragment = new ChatRecordSearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("conversation_id", "cid-plan");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void searchListsTheSendersHitsNewestFirstAndOpensTheChatAtTheHit() throws Exception {
        LoginManager.getInstance().login("501", "t1");
        UserProfileObject me = new UserProfileObject();
        me.uid = 501;
        me.realName = "Lin Wei";
        UserService.getInstance().putProfile(me);
        Conversation plan = new Conversation("cid-plan", 2);
        ConversationService.getInstance().putConversation(plan);
        MessageBuilder builder = new MessageBuilder();
        // Sent in this order; the search matches "Budget" and "budget" alike, so two of the three
        // messages hit, and the third message, the newest, is listed first.
        builder.buildTextMessage("Budget draft attached").sendTo(plan, new ForwardOptions(), null);
        builder.buildTextMessage("lunch?").sendTo(plan, new ForwardOptions(), null);
        builder.buildTextMessage("final budget approved").sendTo(plan, new ForwardOptions(), null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatRecordSearchFragment fragment = open(activity, "budget");
        RecyclerView list = fragment.getView().findViewById(R.id.chat_record_list);
        // Polls until the adapter holds both hits, since the search finishes asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("2 messages found for \"budget\"",
                ((TextView) fragment.getView().findViewById(R.id.tv_search_result_summary)).getText().toString());
        // A holder for position 0 is created and bound by hand, so the row's views can be read
        // without laying the list out.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 0);
        assertEquals("final budget approved", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
        // The sender's name comes from the profile stored for uid 501.
        assertEquals("Lin Wei", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        row.itemView.performClick();
        // Advances the main looper by 250 ms of simulated time, so a click handler that posts or
        // delays the launch has run before the started activities are polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("cid-plan", chat.getStringExtra("conversation_id"));
        // Resolving the intent through the package manager checks the registered activity it
        // reaches, not only how it was built.
        assertEquals(ChatMsgActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
    }

    @Test
    public void searchWithoutHitsSaysSo() throws Exception {
        LoginManager.getInstance().login("502", "t1");
        // User 502 sends nothing into the conversation, so "zebra" matches no message.
        ConversationService.getInstance().putConversation(new Conversation("cid-plan", 2));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatRecordSearchFragment fragment = open(activity, "zebra");
        TextView tips = fragment.getView().findViewById(R.id.tv_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("No messages found for \"zebra\"", tips.getText().toString());
    }
}
