package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.lightapp.runtime.R;

/**
 * The error screen of a mini app that failed to open: its message ("errMsg", else a default), its
 * code ("errCode") and a close button. Extras "app" (the app) and "type" (the error kind) say which.
 */
public class CommonErrorActivity extends Activity {
    private TextView mMessage;
    private TextView mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        App app = extras.getParcelable("app");
        if (app != null) {
            setTitle(app.getAppId());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        mMessage = new TextView(this);
        String msg = extras.getString("errMsg");
        mMessage.setText(TextUtils.isEmpty(msg) ? getString(R.string.mini_app_error_default) : msg);
        root.addView(mMessage);
        mCode = new TextView(this);
        String code = extras.getString("errCode");
        if (!TextUtils.isEmpty(code)) {
            mCode.setText(getString(R.string.mini_app_error_code, code));
        }
        root.addView(mCode);
        Button close = new Button(this);
        close.setText(R.string.mini_app_error_close);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }
}
