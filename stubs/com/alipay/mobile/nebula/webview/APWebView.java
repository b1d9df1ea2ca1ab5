// Stand-in for the web container's web view abstraction: the platform WebView's calls a JS API needs.
package com.alipay.mobile.nebula.webview;

public interface APWebView {
    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback);

    boolean canGoBack();

    /** The view that shows the page. */
    android.view.View getView();

    /** The whole page drawn as a picture. */
    android.graphics.Picture capturePicture();

    /** Which core renders the page. */
    WebViewType getType();

    String getOriginalUrl();

    String getTitle();

    void stopLoading();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /** The view's history. */
    APWebBackForwardList copyBackForwardList();

    /** Zooms the page to the scale. */
    void setScale(float scale);
}
