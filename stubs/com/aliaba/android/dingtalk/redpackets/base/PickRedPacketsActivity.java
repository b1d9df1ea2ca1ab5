// Stand-in for the red-packet pick screen: names the sender and cluster it was opened for.
package com.aliaba.android.dingtalk.redpackets.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PickRedPacketsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Red packets of " + getIntent().getLongExtra("senderId", 0) + " in "
                + getIntent().getStringExtra("clusterId"));
        setContentView(text);
    }
}
