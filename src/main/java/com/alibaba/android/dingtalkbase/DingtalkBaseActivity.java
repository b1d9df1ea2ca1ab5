package com.alibaba.android.dingtalkbase;

import android.app.Activity;

/**
 * The base of the app's screens; a skinned screen tints its toolbar and toolbar icons.
 */
public class DingtalkBaseActivity extends Activity {
    private boolean supportSkin;
    private int toolbarSkinColor;

    public boolean isSupportSkin() {
        return supportSkin;
    }

    public int getToolbarSkinColor() {
        return toolbarSkinColor;
    }

    public void setToolbarSkin(int color) {
        supportSkin = true;
        toolbarSkinColor = color;
    }
}
