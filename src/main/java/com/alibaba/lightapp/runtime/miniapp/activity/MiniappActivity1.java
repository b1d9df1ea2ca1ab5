package com.alibaba.lightapp.runtime.miniapp.activity;

import android.os.Bundle;

import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;

/**
 * The first of the pooled mini app screens: each mini app runs in its own task begun by one of
 * them, and the task manager knows which are running.
 */
public class MiniappActivity1 extends MiniappActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MiniAppTaskManager.getInstance().onTaskStart(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        MiniAppTaskManager.getInstance().onTaskEnd(this);
        super.onDestroy();
    }
}
