package com.alibaba.lightapp.runtime.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;

/**
 * Opens the runtime's web screen with the page parameters (its "url" among them).
 */
public final class RuntimeNavigator {
    private RuntimeNavigator() {
    }

    public static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
