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
 * Completion callback for forwardWithTransform, used when an encrypted source is forwarded with
 * batch forwarding enabled.
 */
class ChatMsgActivity$89$1$1$2 implements Callback<Message> {
    final ChatMsgActivity$89$1$1 this$2;

    ChatMsgActivity$89$1$1$2(ChatMsgActivity$89$1$1 activity_89_1_1) {
        this.this$2 = activity_89_1_1;
    }

    @Override
    public void onProgress(Message message, int i) {
        onForwardProgress(message, i);
    }

    public void onForwardProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        onMessageForwarded(message);
    }

    /**
     * The success path removes the forward tag, notifies completion with the tag and source id,
     * counts the success, then sends any appended info.
     */
    public void onMessageForwarded(Message message) {
        ForwardTaskManager.getInstance().removeForwardTag(this.this$2.this$1.this$0.val$forwardTag);
        // Tablet layout routes the result to ForwardNotifier. Otherwise a toast is shown, and only
        // if showToast is set.
        if (this.this$2.this$1.this$0.val$showToast) {
            if (AppConfig.isTabletLayout()) {
                ForwardNotifier.showForwardResult(this.this$2.this$1.this$0.activity, false, this.this$2.this$1.val$conversation, 1);
            } else {
                ThreadManager.showToast(R.string.msg_forward_success);
            }
        }
        ChatMsgActivity.notifyForwardComplete(this.this$2.this$1.this$0.activity, this.this$2.this$1.this$0.val$forwardTag, this.this$2.this$1.this$0.val$sourceId);
        ForwardStatisticImpl.instance.reportSuccess();
        if (ForwardAppendInfo.shouldSend(this.this$2.this$1.this$0.val$appendInfo)) {
            new ForwardAppendSender(this.this$2.this$1.val$conversation).send(this.this$2.this$1.this$0.val$appendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        ForwardTaskManager.getInstance().removeForwardTag(this.this$2.this$1.this$0.val$forwardTag);
        // Code "101008" is reported but shown to nobody.
        if (!"101008".equals(str)) {
            ThreadManager.showToast(this.this$2.this$1.this$0.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
        }
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        // Appended info still follows a failed forward.
        if (ForwardAppendInfo.shouldSend(this.this$2.this$1.this$0.val$appendInfo)) {
            new ForwardAppendSender(this.this$2.this$1.val$conversation).send(this.this$2.this$1.this$0.val$appendInfo);
        }
    }
}
