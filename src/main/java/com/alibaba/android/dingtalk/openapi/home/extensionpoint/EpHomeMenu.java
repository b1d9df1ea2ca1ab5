/*
 * Abstract menu extension built on EpSortMenu with Void; a subclass is initialized with a Context
 * and reports a MenuType, while setMenuListener does nothing unless overridden.
 */
package com.alibaba.android.dingtalk.openapi.home.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.action.EpSortMenu;

public abstract class EpHomeMenu extends EpSortMenu<Void> {

    public enum MenuType {
        TOOLBAR_MSG,
        MORE
    }

    public interface MenuListener {
    }

    public abstract void initialize(Context context);

    public abstract MenuType getMenuType();

    public void setMenuListener(MenuListener mMenuListener) {
    }

}
