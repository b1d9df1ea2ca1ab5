package com.alibaba.lightapp.runtime.ariver;

import android.app.Activity;

import com.alibaba.ariver.app.activity.ActivityHelper;

/**
 * Base of the screens the mini-program engine runs apps in.
 */
public class TheOneActivityBase extends Activity {
    private ActivityHelper mActivityHelper;

    public synchronized ActivityHelper getActivityHelper() {
        if (mActivityHelper == null) {
            mActivityHelper = new TheOneActivityHelper(this);
        }
        return mActivityHelper;
    }
}
