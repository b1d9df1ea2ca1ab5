package com.alibaba.taurus.share.impl.externale;

import android.app.Activity;
import android.os.Bundle;

import taurus.ActivityHolderImpl;
import taurus.ShareIntentDispatcher;

/**
 * Receives what other apps share into this one (ACTION_SEND) and hands it to the dispatcher.
 */
public class ShareReceiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ShareIntentDispatcher(new ActivityHolderImpl(this)).dispatch(getIntent());
        finish();
    }
}
