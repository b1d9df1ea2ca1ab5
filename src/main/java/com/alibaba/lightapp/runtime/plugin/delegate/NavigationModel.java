/*
 * Reads and writes a page's title through the Activity it was built with; with a null Activity,
 * setting does nothing and reading returns null.
 */
package com.alibaba.lightapp.runtime.plugin.delegate;

import android.app.Activity;

import com.alibaba.lightapp.runtime.Component;

/**
 * A runtime page's navigation bar: its title is the screen's title.
 */
public class NavigationModel implements Component.DelegateModel {
    private final Activity mActivity;

    public NavigationModel(Activity activity) {
        mActivity = activity;
    }

    public void setTitle(String title) {
        if (mActivity != null) {
            mActivity.setTitle(title);
        }
    }

    public CharSequence getTitle() {
        return mActivity == null ? null : mActivity.getTitle();
    }
}
