package taurus;

import com.uc.webview.export.WebView;

/** The third-party engine's web view for the analytics bridge. */
public class imt extends ims {
    public imt(WebView webView) {
        super(webView);
    }
}
