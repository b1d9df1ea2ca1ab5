// Stand-in for the third-party web engine's chrome client: the platform client's title callback, handed on with the engine's WebView.
package com.uc.webview.export;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }
}
