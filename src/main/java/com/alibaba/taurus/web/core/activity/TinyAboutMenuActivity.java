package com.alibaba.taurus.web.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import taurus.R;

/**
 * The "about" screen of a mini app: its name and id, from the extras "title" and "appId".
 */
public class TinyAboutMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiny_about_menu_activity);
        String title = getIntent().getStringExtra("title");
        String appId = getIntent().getStringExtra("appId");
        setTitle(title);
        ((TextView) findViewById(R.id.tiny_about_name)).setText(title);
        ((TextView) findViewById(R.id.tiny_about_app_id)).setText(appId);
    }
}
