package com.alibaba.android.dingtalk.extension.action;

import android.graphics.drawable.Drawable;

/**
 * One menu entry: its icon and title.
 */
public class MenuObject {
    public Drawable icon;
    public String title;
}
