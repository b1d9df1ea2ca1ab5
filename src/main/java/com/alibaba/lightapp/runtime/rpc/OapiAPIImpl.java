package com.alibaba.lightapp.runtime.rpc;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.server.OapiServer;

import taurus.DataCallback;

/**
 * Calls of the open-API server; answers come to the callback off the caller's thread.
 */
public class OapiAPIImpl {

    /** The chat id in the form the corp's pages may see. */
    public void getEncryptedData(String corpId, String conversationId, DataCallback<String> callback) {
        ThreadPool.execute(() -> {
            try {
                String chatId = OapiServer.getInstance().encryptChatId(corpId, conversationId);
                if (chatId == null) {
                    callback.onFailure("400", "corpId or chat missing");
                } else {
                    callback.onSuccess(chatId);
                }
            } catch (Exception e) {
                callback.onFailure("500", String.valueOf(e.getMessage()));
            }
        });
    }
}
