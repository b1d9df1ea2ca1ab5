/*
 * Handles a conversation-pick result for a money request by broadcasting a local Intent tagged
 * with the callback id, then finishing the activity. doLogic takes a conversation id from the
 * Bundle in args[0]. If the id is empty, it notifies at once; otherwise getConversation looks the
 * conversation up asynchronously. On success the Intent gains a RequestMoneyConversation with the
 * id, title and member count. If the lookup returns null or fails, the Intent goes out without
 * that extra. If group bills are forbidden for the conversation, only a tip dialog is shown:
 * nothing is broadcast and the activity stays open. notifyResult is the shared exit that
 * broadcasts and then finishes the activity.
 */
package com.alibaba.lightapp.runtime.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.ThreadProxy;
import taurus.StringUtils;

public class ConversationResultHandler implements ActivityLogicInjecter {

    private static final long serialVersionUID = 2076879302053502659L;

    private int mMaxUsers;
    /**
     * Put into every result Intent as extra_callback_id, so the receiver can match the answer to
     * its request.
     */
    private String mCallbackId;

    public ConversationResultHandler(int maxUsers, String callbackId) {
        mMaxUsers = maxUsers;
        mCallbackId = callbackId;
    }

    @Override
    public void doLogic(final Activity activity, Object[] args) {
        // cid stays null unless a live activity and a Bundle first argument are present, which
        // leads to an immediate empty result.
        String cid = null;
        if (activity != null && (args != null && args.length >= 1) && (args[0] instanceof Bundle)) {
            Bundle bundle = (Bundle)args[0];
            cid = bundle.getString("conversation_id");
        }

        // Built before the lookup and declared final so the async callback can add the
        // conversation extra to this same Intent before notifying.
        final Intent intent = new Intent("action_request_money_pick_result_conversation")
                .putExtra("extra_callback_id", mCallbackId);
        // isEmpty treats both null and an empty string as no selection.
        if (TextUtils.isEmpty(cid)) {
            notifyResult(activity, intent);
        } else {
            getConversation(activity, intent, cid);
        }
    }

    /**
     * Resolves cid through the IM ConversationService; exactly one of the callback's branches
     * decides whether notifyResult runs.
     */
    private void getConversation(final Activity activity, final Intent intent, String cid) {
        Callback<Conversation> async = new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    // In the forbidden case, the tip dialog replaces the result: notifyResult is
                    // not called, so no broadcast is sent and the activity is not finished.
                    if (IMInterface.getInterfaceImpl().isGroupBillForbidden(conversation)) {
                        // The dialog is built only for a still-valid activity; otherwise the
                        // forbidden case ends silently.
                        if (ThreadManager.isActivityValid(activity)) {
                            String tips = IMInterface.getInterfaceImpl().getGroupBillForbiddenTip(conversation);
                            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                            builder.setMessage(tips);
                            builder.setPositiveButton(R.string.dt_common_i_know, null);
                            builder.show();
                        }
                    } else {
                        RequestMoneyConversation conv = new RequestMoneyConversation();
                        conv.cId = conversation.conversationId();
                        conv.cName = conversation.title();
                        // memberCount comes from totalMembers, so a group of 12 is reported as 12.
                        conv.memberCount = conversation.totalMembers();
                        intent.putExtra("extra_conversation", conv);

                        notifyResult(activity, intent);
                    }
                } else {
                    // A null conversation is reported like an empty pick, with only the callback
                    // id in the broadcast.
                    notifyResult(activity, intent);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // The failure is logged with its code and reason and then reported as a result
                // without a conversation, so the receiver still gets an answer.
                String logMsg = StringUtils.concat("RequestMoney getConversation failed, code=", code, ", reason=", reason);
                RuntimeTrace.trace("lightapp", null, logMsg);
                notifyResult(activity, intent);
            }

            // Progress updates are ignored; only the final success or failure matters here.
            @Override
            public void onProgress(Conversation type, int progress) {

            }
        };
        // The raw callback is wrapped through ThreadProxy with the activity only while that
        // activity is valid; otherwise it is passed to the service unwrapped.
        if (ThreadManager.isActivityValid(activity)) {
            async = ThreadProxy.create(async, Callback.class, activity);
        }
        IMEngine.getIMService(ConversationService.class).getConversation(async, cid);
    }

    /**
     * Shared by doLogic and both callback outcomes; it uses the application context so the
     * broadcast does not depend on the activity, then finishes the activity only when it is
     * non-null and valid.
     */
    private void notifyResult(Activity activity, Intent intent) {
        Context context = ServiceRegistry.get().getApplication();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (activity != null && ThreadManager.isActivityValid(activity)) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
    }
}
