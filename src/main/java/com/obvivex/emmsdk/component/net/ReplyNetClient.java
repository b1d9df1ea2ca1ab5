package com.obvivex.emmsdk.component.net;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ReplayInfoModel;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.stub.server.EmmServer;

import java.util.Map;

import taurus.Logger2;
import taurus.RequestParams;

/**
 * Sends requests to the device-management server and reads its reply.
 */
public class ReplyNetClient {
    /** A push command's result. */
    public static final int CODE_FLOW_RESULT = 11010;
    /** An app install's or uninstall's result. */
    public static final int CODE_INSTALL_RESULT = 11011;
    public static final int CODE_UNINSTALL_RESULT = 11012;
    /** The remote-control session's status. */
    public static final int CODE_REMOTE_CONTROL_STATUS = 11013;

    public ReplyNetClient(Context context) {
    }

    /** The server's reply; its replayInfoModel.result is 1 when the request was accepted. */
    public ReplyInfo sendRequest(int code, RequestParams request) {
        Map<String, String> answer = EmmServer.getInstance().post(code, request.params);
        ReplyInfo reply = new ReplyInfo();
        reply.type = code;
        reply.replayInfoModel = new ReplayInfoModel();
        reply.replayInfoModel.result = "1".equals(answer.get("result")) ? 1 : 0;
        Logger2.debug("ReplyNetClient", "request " + code + " result " + reply.replayInfoModel.result);
        return reply;
    }
}
