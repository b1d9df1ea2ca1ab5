/*
 * Receives callback intents from the share SDK and hands them to an API built with the configured
 * app id. When a successful auth response arrives, it broadcasts the auth code to this app's own
 * package. It finishes after every response.
 */
package com.alibaba.taurus.web.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import taurus.ResourceUtils;
import taurus.TaurusResources;

/**
 * 页面功能：接受分享结果的回调
 */
public class DDShareBaseActivity extends Activity implements IDDAPIEventHandler{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is only printed and does not call finish, so onResp may never run.
        try {
            IDDShareApi api = DDShareApiFactory.
                createDDShareApi(this,ResourceUtils.getString(TaurusResources.string.dd_share_app_id),false);
            api.handleIntent(getIntent(),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses of type 100 are inspected. A cancel (-2) and every code other than 0
        // finish without a broadcast.
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp){
            SendAuth.Resp response = (SendAuth.Resp)resp;
            switch (resp.mErrCode){
                case -2:
                    break;
                case 0:
                    sendAuthBroadcast(response.code);
                    break;
            }
        }
        finish();
    }

    private void sendAuthBroadcast(String authCode){
        Intent intent = new Intent();
        intent.setAction("dd_share_intent_filter");
        intent.putExtra("dd_share_auth_code",authCode);
        // Limiting the broadcast to this package keeps the auth code inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
