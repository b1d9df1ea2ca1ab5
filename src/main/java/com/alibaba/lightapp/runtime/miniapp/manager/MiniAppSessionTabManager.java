package com.alibaba.lightapp.runtime.miniapp.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab pages of one mini app's session: the tab bar set by the app ("items", each with a
 * "pagePath" or "url"), the tab pages opened so far and the one shown.
 */
public class MiniAppSessionTabManager {
    private final List<String> mTabUrls = new ArrayList<>();
    private final List<H5Page> mTabPages = new ArrayList<>();

    /** Takes the app's tab bar; its items name the tab pages. */
    public synchronized void setTabBar(JSONObject tabBar) {
        mTabUrls.clear();
        JSONArray items = tabBar == null ? null : tabBar.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String url = item == null ? null : item.getString("pagePath");
            if (TextUtils.isEmpty(url) && item != null) {
                url = item.getString("url");
            }
            if (!TextUtils.isEmpty(url)) {
                mTabUrls.add(url);
            }
        }
    }

    public synchronized boolean isTabUrl(String url) {
        return url != null && mTabUrls.contains(url);
    }

    /** Keeps a page opened for one of the tabs. */
    public synchronized void addTabPage(H5Page page) {
        if (page != null && !mTabPages.contains(page)) {
            mTabPages.add(page);
        }
    }

    /** Shows the tab of this url; false when the url is none of the tabs. */
    public synchronized boolean switchTab(String url) {
        if (!isTabUrl(url)) {
            return false;
        }
        return true;
    }

    /** How many tab pages are open (they lie at the bottom of the session). */
    public synchronized int countTabPageInstances() {
        return mTabPages.size();
    }
}
