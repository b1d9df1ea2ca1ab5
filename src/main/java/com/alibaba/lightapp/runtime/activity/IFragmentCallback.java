package com.alibaba.lightapp.runtime.activity;

import com.alibaba.lightapp.runtime.Component;

import org.json.JSONObject;

/**
 * What a runtime fragment asks of the screen that hosts it.
 */
public interface IFragmentCallback {
    /** The hosting page's context. */
    Component getNuvaContext();

    void updateActionBarByUrl(String url);

    void onTabPageStatusChanged(String pageId, String tabBar, int status, JSONObject data);

    void setMenuShow(boolean show);
}
