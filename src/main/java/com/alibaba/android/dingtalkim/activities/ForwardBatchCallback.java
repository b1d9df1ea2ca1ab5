/*
 * Handles the result of forwarding a message as a one-element batch through
 * forwardWithTransformBatch. It reaches the forward settings and the target conversation through
 * sourceCallback.loader; those settings are the tag, toast flag, activity, source id and append
 * info. Both outcomes first clear the forward tag from ForwardTaskManager and report to
 * ForwardStatisticImpl. They then send any pending append info to the same conversation, so the
 * appended content goes out whether or not the forward succeeded.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.List;

import taurus.ForwardAppendSender;
import taurus.ForwardNotifier;
import taurus.AppConfig;
import taurus.ForwardTaskManager;
import taurus.R;
import taurus.ServiceRegistry;
import taurus.ThreadManager;

class ForwardBatchCallback implements Callback<List<Message>> {
    /**
     * Owner of the shared forward state; every handler below reads through its loader.
     */
    final ForwardSourceCallback sourceCallback;

    ForwardBatchCallback(ForwardSourceCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
    }

    @Override
    public void onProgress(List<Message> list, int i) {
        onMessagesProgress(list, i);
    }

    /**
     * No-op: batch progress updates are dropped.
     */
    public void onMessagesProgress(List<Message> list, int i) {
    }

    @Override
    public void onSuccess(List<Message> list) {
        onMessagesForwarded(list);
    }

    public void onMessagesForwarded(List<Message> list) {
        // The tag is cleared before any UI work, so the task manager stops tracking this forward
        // even if a later step throws.
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        if (this.sourceCallback.loader.forward.showToast) {
            // Shown only when showToast is set: tablet layouts get ForwardNotifier's result view,
            // other layouts a plain success toast.
            if (AppConfig.isTabletLayout()) {
                ForwardNotifier.showForwardResult(this.sourceCallback.loader.forward.activity, false, this.sourceCallback.loader.conversation, 1);
            } else {
                ThreadManager.showToast(R.string.msg_forward_success);
            }
        }
        ChatMsgActivity.notifyForwardComplete(this.sourceCallback.loader.forward.activity, this.sourceCallback.loader.forward.forwardTag, this.sourceCallback.loader.forward.sourceId);
        ForwardStatisticImpl.instance.reportSuccess();
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        ForwardTaskManager.getInstance().removeForwardTag(this.sourceCallback.loader.forward.forwardTag);
        // Error code 101008 skips only the failure toast; tag removal, the failure report and the
        // append send still run.
        if (!"101008".equals(str)) {
            ThreadManager.showToast(this.sourceCallback.loader.forward.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
        }
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        if (ForwardAppendInfo.shouldSend(this.sourceCallback.loader.forward.appendInfo)) {
            new ForwardAppendSender(this.sourceCallback.loader.conversation).send(this.sourceCallback.loader.forward.appendInfo);
        }
    }
}
