/*
 * Adapts a platform WebView to the analytics bridge's interface, passing context lookup, task
 * posting and script evaluation straight to the wrapped view.
 */
package taurus;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/** The platform web view for the analytics bridge. */
public class ims implements imk {
    private final WebView webView;

    public ims(WebView webView) {
        this.webView = webView;
    }

    @Override
    public Context a() {
        return webView.getContext();
    }

    @Override
    public void a(Runnable task) {
        // The task is queued on the view's UI thread and runs later, not inside this call.
        webView.post(task);
    }

    @Override
    public void a(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }
}
