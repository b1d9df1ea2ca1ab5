package com.alibaba.lightapp.runtime.miniapp.view;

import android.content.Context;

/**
 * The title bar of mini apps whose option menu has two icons; only those show badges and red dots
 * on the menu itself.
 */
public class NavbarView extends BaseNavbarView {
    private final boolean mDualIcon;

    public NavbarView(Context context, boolean dualIcon) {
        super(context);
        mDualIcon = dualIcon;
    }

    public boolean isSupportDualIcon() {
        return mDualIcon;
    }
}
