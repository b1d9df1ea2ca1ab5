package taurus;

import android.text.Html;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;

/**
 * The page shown when a page fails to load: the error and the address that failed.
 */
public class TaurusErrorPageView implements H5ErrorPageView {
    @Override
    public void showErrorPage(H5Page page, String failingUrl, int errorCode, String description) {
        String html = "<html><body><h3>" + Html.escapeHtml(String.valueOf(description)) + " (" + errorCode + ")</h3><p>"
                + Html.escapeHtml(String.valueOf(failingUrl)) + "</p></body></html>";
        page.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", failingUrl);
    }
}
