package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import taurus.ForwardAppendSender;
import taurus.ForwardNotifier;
import taurus.AppConfig;
import taurus.ForwardTaskManager;
import taurus.R;
import taurus.ServiceRegistry;
import taurus.ThreadManager;

/**
 * Completion callback for the plain sendTo path, where the rebuilt copy of the message is sent.
 */
class ChatMsgActivity$89$1$1$3 implements Callback<Message> {
    final ChatMsgActivity$89$1$1 this$2;

    ChatMsgActivity$89$1$1$3(ChatMsgActivity$89$1$1 activity_89_1_1) {
        this.this$2 = activity_89_1_1;
    }

    @Override
    public void onProgress(Message message, int i) {
        onSendProgress(message, i);
    }

    public void onSendProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        onMessageSent(message);
    }

    /**
     * This path removes the forward tag and counts the success. It does not call
     * notifyForwardComplete.
     */
    public void onMessageSent(Message message) {
        ForwardTaskManager.getInstance().removeForwardTag(this.this$2.this$1.this$0.val$forwardTag);
        // Feedback depends on showToast; tablet layout uses ForwardNotifier instead of a toast.
        if (this.this$2.this$1.this$0.val$showToast) {
            if (AppConfig.isTabletLayout()) {
                ForwardNotifier.showForwardResult(this.this$2.this$1.this$0.activity, false, this.this$2.this$1.val$conversation, 1);
            } else {
                ThreadManager.showToast(R.string.msg_forward_success);
            }
        }
        ForwardStatisticImpl.instance.reportSuccess();
        if (ForwardAppendInfo.shouldSend(this.this$2.this$1.this$0.val$appendInfo)) {
            new ForwardAppendSender(this.this$2.this$1.val$conversation).send(this.this$2.this$1.this$0.val$appendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        ForwardTaskManager.getInstance().removeForwardTag(this.this$2.this$1.this$0.val$forwardTag);
        // Every code except "101008" shows the failure toast. All codes are reported.
        if (!"101008".equals(str)) {
            ThreadManager.showToast(this.this$2.this$1.this$0.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
        }
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        // Appended info is sent even though the send failed.
        if (ForwardAppendInfo.shouldSend(this.this$2.this$1.this$0.val$appendInfo)) {
            new ForwardAppendSender(this.this$2.this$1.val$conversation).send(this.this$2.this$1.this$0.val$appendInfo);
        }
    }
}
