package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import taurus.ThreadManager;
import taurus.R;

/**
 * Forwards one or more messages of a conversation to the conversations a user picked. The picker
 * calls {@link #send2Conversations}; each target goes through {@link #send2ConversationImpl}, and
 * the results are counted per target until all are in.
 */
public abstract class MessageForwardHandler {

    /** Where the forwarded messages come from. */
    public static class RealContext {
        public Conversation conversation;
    }

    protected final RealContext realContext = new RealContext();
    protected final String mMessageId;
    protected final String mCorpId;
    protected final long mMenuSeed;
    protected List<Message> mMessages;
    /** The number of target conversations. */
    protected int mSize;
    /** The number of messages forwarded to each target. */
    protected int mMessageCount;
    protected int mForwardType;
    /** The number of targets that have a result. */
    protected AtomicInteger mAtomicInteger = new AtomicInteger();
    protected Conversation mFirstForwardConversation;
    private Activity mActivity;

    public MessageForwardHandler(String messageId, String corpId, long menuSeed, Message message, int messageCount,
            String cid, int forwardType) {
        mMessageId = messageId;
        mCorpId = corpId;
        mMenuSeed = menuSeed;
        mMessages = message == null ? Collections.<Message>emptyList() : Collections.singletonList(message);
        mMessageCount = messageCount;
        mForwardType = forwardType;
        realContext.conversation = cid == null ? null : ConversationService.getInstance().getConversation(cid);
    }

    /** Forwards the messages to each of {@code conversations}; the picker page is {@code activity}. */
    public void send2Conversations(Activity activity, List<Conversation> conversations) {
        mActivity = activity;
        if (paramInvalidate() || conversations == null || conversations.isEmpty() || mMessages == null
                || mMessages.isEmpty()) {
            onFail(-1);
            return;
        }
        mSize = conversations.size();
        mAtomicInteger.set(0);
        for (Conversation conversation : conversations) {
            send2ConversationImpl(activity, conversation);
        }
    }

    public abstract void send2ConversationImpl(Activity activity, Conversation conversation);

    public abstract void send2ConversationImpl(Activity activity, Conversation conversation, Message message);

    /** Counts one message's result for {@code conversation} (null: the whole target failed). */
    public abstract void checkIsComplete(Activity activity, Conversation conversation, boolean success);

    /** A target can't be sent to: counts all its messages as failed unless it succeeded. */
    public void checkComplete(Activity activity, boolean showSuccessToast) {
        if (!showSuccessToast) {
            checkIsComplete(activity, null, false);
        }
    }

    /** Whether the handler's input is unusable, so nothing is sent. */
    public boolean paramInvalidate() {
        return mMessages == null || mMessages.isEmpty();
    }

    /** All messages reached {@code conversation}, {@code failCount} of them failed. */
    public void onShareComplete(Activity activity, Conversation conversation, int failCount) {
        if (failCount == 0) {
            ForwardStatisticImpl.instance.reportSuccess();
        } else {
            ForwardStatisticImpl.instance.reportFailure(String.valueOf(failCount),
                    "forward to " + conversation.conversationId() + " failed");
        }
    }

    /** All targets have their results; {@code failCount} messages failed in all. */
    public void onShareComplete(Activity activity, int failCount) {
        finishCurrentPage();
    }

    /** The forward can't start. */
    public void onFail(int errorCode) {
        ThreadManager.showToast(R.string.dt_message_forward_fail);
        finishCurrentPage();
    }

    /** Closes the picker page the forward was started from. */
    public void finishCurrentPage() {
        Activity activity = mActivity;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
