package com.alibaba.taurus.cpic;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the app's home.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }
}
