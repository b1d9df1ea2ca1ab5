/*
 * Keeps one web layout per configured tab, stacked in a frame, and shows one at a time by toggling
 * visibility. Each tab's web view is created and loaded only on that tab's first show.
 * setTabConfiguration tears down any earlier pages, builds hidden layouts and shows index 0.
 * select() and show() switch tabs: the old web view is paused and the new one is resumed or
 * loaded. mCurrent is the shared index that the title and URL getters, back handling, lifecycle
 * calls and event dispatch all read. The listener hears URL and title changes only for the page on
 * screen.
 */
package com.alibaba.lightapp.runtime.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.lightapp.runtime.config.TabConfiguration;
import com.alibaba.lightapp.runtime.view.RuntimeWebViewLayout;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a multi-tab screen: one web layout per tab, one shown at a time. A tab's page is
 * loaded when the tab is first shown; the listener hears the shown page's URL and title.
 */
public class ViewPagerContainer extends FrameLayout {
    private final List<RuntimeWebViewLayout> mPages = new ArrayList<>();
    private TabConfiguration mConfiguration;
    private RuntimeWebViewLayout.IWebViewCallback mListener;
    /**
     * -1 means no page is shown. Only show() and handleActivityDestroy write this field.
     */
    private int mCurrent = -1;

    public ViewPagerContainer(Context context) {
        super(context);
    }

    public void setIWebViewListener(RuntimeWebViewLayout.IWebViewCallback listener) {
        mListener = listener;
    }

    /** Builds one page per tab and shows the first. */
    public void setTabConfiguration(TabConfiguration configuration) {
        // Destroys the web views of any earlier configuration first, so a second call replaces the
        // pages instead of adding to them.
        handleActivityDestroy();
        mConfiguration = configuration;
        // A null configuration or tab list leaves the container empty with mCurrent at -1, but
        // mConfiguration is still replaced.
        if (configuration == null || configuration.tabs == null) {
            return;
        }
        for (int i = 0; i < configuration.tabs.size(); i++) {
            RuntimeWebViewLayout page = new RuntimeWebViewLayout(getContext());
            page.setVisibility(View.GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPages.add(page);
        }
        // With zero tabs, show(0) returns at its bounds check and nothing is shown.
        show(0);
    }

    public void config(TabConfiguration configuration) {
        setTabConfiguration(configuration);
    }

    /** Shows the tab of the URL (its path before any query); nothing when no tab has it. */
    public void select(String url) {
        if (mConfiguration == null || mConfiguration.tabs == null || url == null) {
            return;
        }
        for (int i = 0; i < mConfiguration.tabs.size(); i++) {
            String tabUrl = mConfiguration.tabs.get(i).url;
            // Both sides drop their query before comparing, so tab "a/b.html?x=1" matches
            // "a/b.html?y=2". A fragment is not dropped, and the first matching tab wins.
            if (tabUrl != null && strip(tabUrl).equals(strip(url))) {
                show(i);
                return;
            }
        }
    }

    private static String strip(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /**
     * An out-of-range index is ignored. The old page is hidden and paused only when switching to a
     * different tab. Showing the current tab again skips that step and just resumes its web view.
     */
    private void show(int index) {
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        if (mCurrent >= 0 && mCurrent != index) {
            RuntimeWebViewLayout old = mPages.get(mCurrent);
            old.setVisibility(View.GONE);
            if (old.getWebView() != null) {
                old.getWebView().onPause();
            }
        }
        mCurrent = index;
        RuntimeWebViewLayout page = mPages.get(index);
        page.setVisibility(View.VISIBLE);
        TabConfiguration.Tab tab = mConfiguration.tabs.get(index);
        // On the tab's first show, the web view is created, gets its clients and loads the tab
        // URL. Later shows only resume it.
        if (page.getWebView() == null) {
            page.initWebView();
            WebView web = page.getWebView();
            web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // A hidden tab's page can still be loading, so the view check forwards events
                    // only from the page on screen.
                    if (mListener != null && view == currentWebView()) {
                        mListener.changeUrl(url, getTitle());
                    }
                }
            });
            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (mListener != null && view == currentWebView()) {
                        mListener.changeTitle(view.getUrl(), title);
                    }
                }
            });
            web.loadUrl(tab.url);
        } else {
            page.getWebView().onResume();
        }
        // Reports the newly shown page at once. getUrl and getTitle fall back to the tab's URL and
        // title while the web view reports none.
        if (mListener != null) {
            mListener.changeUrl(getUrl(), getTitle());
            mListener.changeTitle(getUrl(), getTitle());
        }
    }

    private WebView currentWebView() {
        return mCurrent < 0 ? null : mPages.get(mCurrent).getWebView();
    }

    /** The shown page's title, else its tab's title. */
    public String getTitle() {
        WebView web = currentWebView();
        String title = web == null ? null : web.getTitle();
        // Falls back to the tab's title when the web view's title is null or empty. With no page
        // shown, web is null and mCurrent is -1, so this returns null.
        return TextUtils.isEmpty(title) && mCurrent >= 0 ? mConfiguration.tabs.get(mCurrent).title : title;
    }

    /** The shown page's URL, else its tab's URL. */
    public String getUrl() {
        WebView web = currentWebView();
        String url = web == null ? null : web.getUrl();
        return TextUtils.isEmpty(url) && mCurrent >= 0 ? mConfiguration.tabs.get(mCurrent).url : url;
    }

    public String getGroupNavId() {
        return mConfiguration == null ? null : mConfiguration.groupNavId;
    }

    public ViewGroup getCurrentView() {
        return mCurrent < 0 ? null : mPages.get(mCurrent);
    }

    public void onPause() {
        WebView web = currentWebView();
        if (web != null) {
            web.onPause();
        }
    }

    public void onResume() {
        WebView web = currentWebView();
        if (web != null) {
            web.onResume();
        }
    }

    /** Drops every page. */
    public void handleActivityDestroy() {
        // Only tabs that were shown have a web view to destroy. After this the container stays
        // empty until the next setTabConfiguration.
        for (RuntimeWebViewLayout page : mPages) {
            if (page.getWebView() != null) {
                page.getWebView().destroy();
            }
        }
        mPages.clear();
        removeAllViews();
        mCurrent = -1;
    }

    /** Tab pages start no screens for a result, so there is nothing to hand on. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Back goes back in the shown page when it can; true when it did. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. Any other key returns false so the caller can handle it.
        return keyCode == KeyEvent.KEYCODE_BACK && handleBackPressed(true);
    }

    /**
     * Goes back one step in the shown page's history. Returns false when no page is shown or there
     * is nothing to go back to, which leaves the back action to the caller.
     */
    public boolean handleBackPressed(boolean fromKey) {
        WebView web = currentWebView();
        if (web != null && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return false;
    }

    public boolean webviewCanGoBack() {
        WebView web = currentWebView();
        return web != null && web.canGoBack();
    }

    /** Tells the shown page that the share menu was tapped ("optionMenu" event). */
    public void handleRightClickForShare(Bundle bundle) {
        // Every bundle value is sent as its String.valueOf text. Numbers therefore reach the page
        // as strings, and a null value arrives as "null".
        JSONObject detail = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    detail.put(key, String.valueOf(bundle.get(key)));
                } catch (JSONException ignored) {
                    // keys are never null
                }
            }
        }
        dispatchEvent("optionMenu", detail);
    }

    public void dispatchEvent(String event, JSONObject data) {
        // Ignored when no page is shown. The event reaches only the shown tab, never the hidden
        // ones.
        if (mCurrent >= 0) {
            mPages.get(mCurrent).dispatchEvent(event, data);
        }
    }
}
