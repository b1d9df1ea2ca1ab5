package com.alibaba.lightapp.runtime.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.lightapp.runtime.webview.RimetWebView;
import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * A layout holding one runtime web view; native events reach the page as DOM events.
 */
public class RuntimeWebViewLayout extends FrameLayout {

    /** Hears what the page in a layout does: URL and title changes, page status, menu. */
    public interface IWebViewCallback {
        void changeUrl(String url, String title);

        void changeTitle(String url, String title);

        void onPageStatusChanged(String pageId, String tabBar, int status, JSONObject dataToPost);

        void setMenuShow(String url, boolean show);

        com.alibaba.lightapp.runtime.Component.DelegateModel provideDelegateModel(String url,
                Class<? extends com.alibaba.lightapp.runtime.Component.DelegateModel> clazz);
    }
    private RimetWebView webView;

    public RuntimeWebViewLayout(Context context) {
        super(context);
    }

    /** Makes the web view and puts it in this layout, once. */
    public void initWebView() {
        if (webView == null) {
            webView = new RimetWebView(getContext());
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /** Fires the event on the page's document, with the data as its detail. */
    public void dispatchEvent(String event, JSONObject data) {
        if (webView == null) {
            return;
        }
        String js = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ", {detail: "
                + (data == null ? "{}" : data.toString()) + "}));";
        webView.evaluateJavascript(js, null);
    }
}
