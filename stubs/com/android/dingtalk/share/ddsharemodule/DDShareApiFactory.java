// Stand-in for the share SDK's factory: the API reads responses from the callback intent's extras.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

/**
 * Makes the share API for an app id. The callback intent carries the response in the extras
 * {@link #EXTRA_TYPE}, {@link #EXTRA_ERR_CODE}, {@link #EXTRA_APP_ID} and, for an auth, {@link #EXTRA_AUTH_CODE};
 * an intent for another app id is ignored.
 */
public final class DDShareApiFactory {
    public static final String EXTRA_TYPE = "_dd_resp_type";
    public static final String EXTRA_ERR_CODE = "_dd_resp_err_code";
    public static final String EXTRA_APP_ID = "_dd_resp_app_id";
    public static final String EXTRA_AUTH_CODE = "_dd_resp_auth_code";

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || handler == null || !extras.containsKey(EXTRA_TYPE)
                        || !String.valueOf(appId).equals(extras.getString(EXTRA_APP_ID))) {
                    return false;
                }
                int type = extras.getInt(EXTRA_TYPE);
                BaseResp resp;
                if (type == SendAuth.TYPE) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = extras.getString(EXTRA_AUTH_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp(type);
                }
                resp.mErrCode = extras.getInt(EXTRA_ERR_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
