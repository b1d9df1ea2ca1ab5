/*
 * Checks message forwarding through ChatMsgActivity opened with forward extras, and through the
 * multi-target handler a picker uses. Helpers register conversations, post a message and return
 * its id, then launch the forward. Assertions read each target's stored messages in order, along
 * with their types, attributes, extension data and the latest toast. The cases are a text with an
 * appended note, a multi-link message into a conversation flagged encrypted, a missing target, two
 * picker targets, and an empty picker selection that broadcasts a cancel.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.forward.ModularMessageForwardHandler;
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import taurus.ForwardOptions;

@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    /**
     * Registers a conversation of type 2 with the given tag, so the forward code can find it by
     * id.
     */
    private static Conversation conversation(String id, int tag) {
        Conversation c = new Conversation(id, 2);
        c.setTag(tag);
        ConversationService.getInstance().putConversation(c);
        return c;
    }

    /**
     * Returns the id the service assigned; sent is read right after sendTo, so onSuccess must have
     * run before sendTo returns, or sent.get() is null and messageId throws NullPointerException.
     */
    private static long post(Message message, Conversation to) {
        AtomicReference<Message> sent = new AtomicReference<>();
        message.sendTo(to, new ForwardOptions(), new com.alibaba.wukong.Callback<Message>() {
            @Override
            public void onSuccess(Message result) {
                sent.set(result);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
        return sent.get().messageId();
    }

    /**
     * Opens the chat screen on the source conversation, with the message id, the target id and an
     * optional note as extras. setup runs create, start and resume, and the idle that follows runs
     * what the screen posted, so the forward has finished when this returns.
     */
    private static ChatMsgActivity forward(String from, long messageId, String to, String note) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class)
                .putExtra(ChatMsgActivity.EXTRA_CONVERSATION_ID, from)
                .putExtra(ChatMsgActivity.EXTRA_FORWARD_MESSAGE_ID, messageId)
                .putExtra(ChatMsgActivity.EXTRA_FORWARD_CONVERSATION_ID, to)
                .putExtra(ChatMsgActivity.EXTRA_FORWARD_APPEND_TEXT, note);
        ChatMsgActivity activity = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void forwardedTextArrivesWithTheNoteAndTheTargetsAttribute() {
        Conversation source = conversation("cid-src", 0);
        conversation("cid-team", 4);
        long id = post(new MessageBuilder().buildTextMessage("quarterly report"), source);

        forward("cid-src", id, "cid-team", "FYI");

        // The target holds two messages: the forwarded text first, carrying attribute 1, then the
        // note as its own text message.
        List<Message> team = MessageService.getInstance().listMessages("cid-team");
        assertEquals(2, team.size());
        assertEquals("quarterly report", ((MessageContent.TextContent) team.get(0).messageContent()).text());
        assertTrue(team.get(0).attributes().contains(1));
        assertEquals("FYI", ((MessageContent.TextContent) team.get(1).messageContent()).text());
        // The confirmation toast follows a successful forward.
        assertEquals("Forwarded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multiLinkIsForwardedAsItsFirstCardIntoAnEncryptedChat() {
        Conversation source = conversation("cid-news", 0);
        Conversation secret = conversation("cid-secret", 0);
        // The extension flag set after registration marks cid-secret as encrypted; the source
        // stays plain.
        secret.extension().put("encrypt", "1");
        MessageContent first = new MessageContent.LinkedContent(102, "https://example.org/a", "A", "a", null);
        MessageContent second = new MessageContent.LinkedContent(102, "https://example.org/b", "B", "b", null);
        // A multi content holding two link contents, of which only the first is expected to
        // arrive.
        long links = post(new Message(new MessageContent.MultiMessageContent(201, Arrays.asList(first, second))), source);
        long text = post(new MessageBuilder().buildTextMessage("pin 1234"), source);

        // Forwarded one after the other, so index 0 is the link card and index 1 is the text.
        forward("cid-news", links, "cid-secret", null);
        forward("cid-news", text, "cid-secret", null);

        List<Message> got = MessageService.getInstance().listMessages("cid-secret");
        assertEquals(2, got.size());
        assertEquals("https://example.org/a", ((MessageContent.LinkedContent) got.get(0).messageContent()).url());
        // In the same encrypted conversation, the link card arrives as NORMAL while the text
        // arrives as ENCRYPT.
        assertEquals(Message.MessageType.NORMAL, got.get(0).messageType());
        assertEquals(Message.MessageType.ENCRYPT, got.get(1).messageType());
    }

    @Test
    public void unknownTargetShowsTheFailure() {
        long id = post(new MessageBuilder().buildTextMessage("hello"), conversation("cid-x", 0));
        // cid-gone is never registered, and the failure toast names the missing id.
        forward("cid-x", id, "cid-gone", null);
        assertEquals("Forward failed: no conversation cid-gone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerForwardReachesEachTargetWithItsSource() {
        Conversation source = conversation("cid-ops", 0);
        // The first target is a ConversationImpl with a title, which the summary toast names; the
        // second target has no title.
        ConversationImpl first = new ConversationImpl("cid-b", 2);
        first.setTitle("Budget");
        ConversationService.getInstance().putConversation(first);
        Conversation second = conversation("cid-c", 0);
        long id = post(new MessageBuilder().buildTextMessage("server moved"), source);
        AtomicReference<Message> original = new AtomicReference<>();
        // Loads the stored message by id; like post, this needs the callback to run before
        // getMessage returns.
        MessageService.getInstance().getMessage(id, new com.alibaba.wukong.Callback<Message>() {
            @Override
            public void onSuccess(Message result) {
                original.set(result);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
        DingtalkBaseActivity picker = Robolectric.buildActivity(DingtalkBaseActivity.class).setup().get();

        // Both targets are passed in one call, and after the main looper idles each target holds
        // its own copy.
        new ModularMessageForwardHandler(null, null, 0, original.get(), 1, "cid-ops", 1)
                .send2Conversations(picker, Arrays.asList(first, second));
        shadowOf(Looper.getMainLooper()).idle();

        for (String cid : Arrays.asList("cid-b", "cid-c")) {
            Message copy = MessageService.getInstance().listMessages(cid).get(0);
            assertEquals("server moved", ((MessageContent.TextContent) copy.messageContent()).text());
            // Each copy records its origin as JSON holding the original message id and the source
            // conversation id.
            assertEquals("{\"mid\":" + id + ",\"cid\":\"cid-ops\"}", copy.extension().get("forward_source"));
        }
        // On success the picker finishes, and the toast counts the targets and names the first
        // target's title.
        assertTrue(picker.isFinishing());
        assertEquals("Sent to 2 chats, first Budget", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerForwardWithoutTargetsIsCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new java.util.ArrayList<>();
        // Records every action heard for the cancel filter.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("action_message_multi_forward_canceled"));
        // An empty target list sends nothing; the list equality shows that the cancel action was
        // broadcast exactly once.
        new ModularMessageForwardHandler(null, null, 0, new MessageBuilder().buildTextMessage("x"), 1, null, 1)
                .send2Conversations(Robolectric.buildActivity(DingtalkBaseActivity.class).setup().get(),
                        java.util.Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("action_message_multi_forward_canceled"), heard);
    }
}
