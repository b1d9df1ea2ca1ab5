package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A part of a runtime screen's logic; the screen hands it its lifecycle calls.
 */
public class RuntimeActivityDelegate {
    protected Activity mActivity;

    public RuntimeActivityDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackStackChanged(String url) {
    }
}
