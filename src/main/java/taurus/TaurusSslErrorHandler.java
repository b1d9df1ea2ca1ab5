/*
 * Logs each certificate error reported for a page, with the page's address when there is a page,
 * then cancels the load.
 */
package taurus;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;

/**
 * A page with a certificate error does not go on loading.
 */
public class TaurusSslErrorHandler implements H5ReceivedSslErrorHandler {
    @Override
    public void onReceivedSslError(H5Page page, SslErrorHandler handler, SslError error) {
        Log2.error("taurusWeb", "TaurusSslErrorHandler", "ssl error " + error + " on " + (page == null ? null : page.getUrl()));
        // Cancelling, rather than calling proceed, stops the request that hit the certificate
        // error.
        handler.cancel();
    }
}
