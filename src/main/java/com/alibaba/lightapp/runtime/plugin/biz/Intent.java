/*
 * Answers a light-app request for IM chat context, but only when the calling page's host matches
 * the host of the stored url value. It resolves a corp id from the stored org id and calls
 * getEncryptedData for that corp and conversation. It then replies later with that result as
 * chatId, plus the stored message content, chat name, message id and message list. checkHost gates
 * fetchData, and cleanData runs only after a successful reply.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.rpc.OapiAPIImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.AppStorage;
import taurus.DataCallback;
import taurus.StringUtils;

public class Intent extends Plugin {

    private static final String TAG = "Intent";

    /**
     * Always returns furtherResponse at once; the real answer goes later through success or fail
     * keyed by req.callbackId, and every failure path uses error code 3.
     */
    @PluginAction(async = true)
    public ActionResponse fetchData(final ActionRequest req) {
        if (checkHost(req)) {
            String conversationId = AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_CONVERSATION_ID");
            long oId = AppStorage.b(getContext().getApplicationContext(), "EXTRA_IM_ORGID", 0L);
            String corpId = OAInterface.getInterfaceImpl().getCorpIdByOid(oId);
            // The chatId sent to the page is the string this call delivers, not the stored
            // conversation id, which serves only as input.
            new OapiAPIImpl().getEncryptedData(corpId, conversationId, new DataCallback<String>() {
                @Override
                public void onProgress(Object o, int i) {

                }
                @Override
                public void onDataReceived(String s) {
                    // These keys are read only when the data arrives, so their values are those
                    // present at that moment rather than at request time.
                    String content = AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_MESSAGE_CONTENT");
                    String conversationName = AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_CONVERSATION_NAME");
                    long messageId = AppStorage.b(getContext().getApplicationContext(), "EXTRA_IM_MESSAGE_ID", 0L);
                    String messagesInfo = AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_MESSAGES_INFO");
                    try {
                        JSONObject response = new JSONObject();
                        response.put("chatId", s);
                        response.put("content", content);
                        response.put("chatName", conversationName);
                        response.put("msgId", messageId);
                        // messagesInfo must be JSON array text; anything else throws
                        // JSONException, which is reported through fail with code 3, and cleanData
                        // is then skipped.
                        response.put("msgsInfo", new JSONArray(messagesInfo));
                        RuntimeTrace.trace("lightapp", TAG, StringUtils.a("chatId =", s, "content= ", content, "chatName=", conversationName, "msgId=", "" + messageId, "msgsInfo=", messagesInfo));
                        Intent.this.success(response, req.callbackId);
                        // Runs after success so the page has its answer first, and is reached only
                        // when the whole response was built.
                        cleanData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Intent.this.fail(buildErrorResult(3, e.getMessage()), req.callbackId);
                    }
                }

                @Override
                public void onException(String s, String s1) {
                    Intent.this.fail(buildErrorResult(3, s1), req.callbackId);
                }
            });
        } else {
            fail(buildErrorResult(3, "check url fail"), req.callbackId);
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * Passes empty strings or 0L for the keys that fetchData and checkHost read, including url,
     * which checkHost compares against on the next request.
     */
    private void cleanData() {
        AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_MESSAGE_CONTENT", "");
        AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_CONVERSATION_NAME", "");
        AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_CONVERSATION_ID", "");
        AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_ORGID", 0L);
        AppStorage.a(getContext().getApplicationContext(), "EXTRA_IM_MESSAGE_ID", 0L);
        AppStorage.a(getContext().getApplicationContext(), "url", "");
    }

    /**
     * Compares hosts only, so scheme, port, path and query may differ. The isEmpty guard matters
     * because TextUtils.equals treats two nulls as equal; without it, a stored value and a request
     * url that both lack a host would pass.
     */
    private boolean checkHost(ActionRequest request) {
        Uri originUrlUri = Uri.parse(AppStorage.a(getContext().getApplicationContext(), "url"));
        Uri reqUrlUri = Uri.parse(request.url);

        String originHost = originUrlUri.getHost();
        String reqHost = reqUrlUri.getHost();

        RuntimeTrace.trace("lightapp", TAG, StringUtils.a("originHost =", originHost, "reqHost= ", reqHost));

        return !TextUtils.isEmpty(originHost) && TextUtils.equals(originHost, reqHost);
    }
}
