/*
 * Handles the outcome of sending a rebuilt message with Message.sendTo, the path taken for
 * unencrypted sources or when batch forwarding is off. It follows the same steps as the transform
 * and batch handlers: clearing the forward tag, showing result UI and reporting statistics. Its
 * success path, however, does not call ChatMsgActivity.notifyForwardComplete. Pending append info
 * is sent to the target conversation after either outcome.
 */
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

class ForwardSendCallback implements Callback<Message> {
    final ForwardSourceCallback sourceCallback;

    ForwardSendCallback(ForwardSourceCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
    }

    @Override
    public void onProgress(Message message, int i) {
        onSendProgress(message, i);
    }

    /**
     * No-op: send progress is discarded.
     */
    public void onSendProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        onMessageSent(message);
    }

    public void onMessageSent(Message message) {
        // The tag comes from the ForwardConversationCallback that began this forward, reached
        // through sourceCallback.loader.forward.
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        if (this.sourceCallback.loader.forward.showToast) {
            if (AppConfig.isTabletLayout()) {
                ForwardNotifier.showForwardResult(this.sourceCallback.loader.forward.activity, false, this.sourceCallback.loader.conversation, 1);
            } else {
                ThreadManager.showToast(R.string.msg_forward_success);
            }
        }
        ForwardStatisticImpl.instance.reportSuccess();
        // Append info goes to the same conversation after the forwarded message, here on success
        // and again on the failure path below.
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        // Code 101008 suppresses only the toast; statistics and the append send still happen.
        if (!"101008".equals(str)) {
            ThreadManager.showToast(this.sourceCallback.loader.forward.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
        }
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }
}
