/*
 * Wraps a runtime web view layout behind the ServiceInterface so callers can load pages, navigate,
 * watch page and scroll events, and push events into the page. initLayout creates the layout and
 * web view and hands the layout to the caller; every other method works on the web view that call
 * created. Until then, loadUrl only logs, canGoBack returns false, goBack does nothing and
 * getScrollY2 returns 0, while setPageListener and handleEvent expect the view to exist.
 */
package taurus;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.view.RuntimeWebViewLayout;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class DingTalkWebViewProxy implements ServiceInterface {

    private WebView webView;
    private RuntimeWebViewLayout webViewLayout;

    /**
     * The callback receives the layout only after initWebView has run and the web view reference
     * is stored, so the caller can use the proxy at once.
     */
    @Override
    public void initLayout(Context context, LayoutCallback callBack) {
        webViewLayout = new RuntimeWebViewLayout(context);
        webViewLayout.initWebView();
        webView = webViewLayout.getWebView();
        callBack.callBack(webViewLayout);
    }


    @Override
    public void loadUrl(String url) {
        LogUtils.log("DingTalkWebViewProxy", "load url:" + url);
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            LogUtils.log("DingTalkWebViewProxy", "h5Page is null:" + url);
        }

    }

    @Override
    public boolean canGoBack() {
        if (webView == null) {
            return false;
        }
        return webView.canGoBack();
    }

    /**
     * Reads the scroll offset from the underlying core view; if either the web view or its core
     * view is absent, it returns 0.
     */
    @Override
    public int getScrollY2() {
        if (webView != null && webView.getCoreView() != null) {
            return webView.getCoreView().getScrollY();
        }
        return 0;
    }

    @Override
    public void goBack() {
        if (webView == null) {
            return;
        }
        webView.goBack();
    }

    /**
     * A null listener removes the current client; otherwise each callback lets the default client
     * run first, then forwards the event with this proxy, not the raw WebView, as the source.
     */
    @Override
    public void setPageListener(PageListener listener) {
        if (listener == null) {
            Log2.debug("taurusWeb", "DingTalkWebViewProxy", "client is null");
            webView.setWebViewClient(null);
            return;
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onPageStarted(DingTalkWebViewProxy.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished(DingTalkWebViewProxy.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                listener.onReceivedError(DingTalkWebViewProxy.this, errorCode, description, failingUrl);
            }

        });
    }

    /**
     * "backbutton" both moves the web view back in history and dispatches a "back" event to the
     * page. "pause" and "resume" only forward the lifecycle to the web view. Any other name is
     * dispatched to the page under its own name.
     */
    @Override
    public void handleEvent(String pageId, String eventName, JSONObject params, EventCallback responder) {
        switch (eventName) {
            case "backbutton": {
                webView.goBack();
                webViewLayout.dispatchEvent("back", new org.json.JSONObject());
                break;
            }
            case "pause": {
                webView.onPause();
                break;
            }
            case "resume": {
                webView.onResume();
                break;
            }
            default:
                // Params are copied into org.json by reparsing their text, and null params become
                // an empty object; if the conversion fails, the trace is printed and the event is
                // not dispatched.
                try {
                    if (params != null) {
                        webViewLayout.dispatchEvent(eventName, new org.json.JSONObject(params.toString()));
                    } else {
                        webViewLayout.dispatchEvent(eventName, new org.json.JSONObject());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void setScrollListener(ScrollListener scrollListener) {
        try {
            if (webView != null && webView.getCoreView() != null) {
                // The listener gets deltas, not positions; for example, scrolling from y 100 to y
                // 120 with x unchanged reports (0, 20).
                webView.getCoreView().setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    scrollListener.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
