/*
 * Handles the outcome of forwardWithTransform, which ForwardSourceCallback uses for encrypted
 * sources when batch forwarding is enabled. On success it clears the forward tag, shows result UI
 * when asked and notifies ChatMsgActivity that the forward with this tag and source id is done,
 * then reports success. On failure it clears the tag, shows a toast unless the code is 101008 and
 * reports the error. Either way, pending append info is then sent to the target conversation.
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

class ForwardTransformCallback implements Callback<Message> {
    final ForwardSourceCallback sourceCallback;

    ForwardTransformCallback(ForwardSourceCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
    }

    @Override
    public void onProgress(Message message, int i) {
        onForwardProgress(message, i);
    }

    /**
     * No-op: transform progress is dropped.
     */
    public void onForwardProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        onMessageForwarded(message);
    }

    public void onMessageForwarded(Message message) {
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        if (this.sourceCallback.loader.forward.showToast) {
            // Tablet layouts show the result through ForwardNotifier instead of a toast; nothing
            // is shown when showToast is false.
            if (AppConfig.isTabletLayout()) {
                ForwardNotifier.showForwardResult(this.sourceCallback.loader.forward.activity, false, this.sourceCallback.loader.conversation, 1);
            } else {
                ThreadManager.showToast(R.string.msg_forward_success);
            }
        }
        // Completion is signalled after the UI feedback and before the statistics and the append
        // send.
        ChatMsgActivity.notifyForwardComplete(this.sourceCallback.loader.forward.activity, this.sourceCallback.loader.forward.forwardTag, this.sourceCallback.loader.forward.sourceId);
        ForwardStatisticImpl.instance.reportSuccess();
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        // Error code 101008 is the one case with no failure toast.
        if (!"101008".equals(str)) {
            ThreadManager.showToast(this.sourceCallback.loader.forward.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
        }
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }
}
