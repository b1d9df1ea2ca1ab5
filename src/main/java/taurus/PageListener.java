package taurus;

import android.graphics.Bitmap;

/** Told how the page of a {@link ServiceInterface} loads. */
public interface PageListener {
    void onPageStarted(ServiceInterface view, String url, Bitmap favicon);

    void onPageFinished(ServiceInterface view, String url);

    void onReceivedError(ServiceInterface view, int errorCode, String description, String failingUrl);
}
