package com.alibaba.alimei.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.alimei.oauth.OAuthLoginActivity;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;

/**
 * The mail module's screens: the account list is the sign-in screen, whose login the account
 * listeners then report.
 */
public class MailInterfaceImpl extends MailInterface {
    @Override
    public void nav2List(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OAuthLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
