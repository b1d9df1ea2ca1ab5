package taurus;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * A web view another module embeds: its layout, page loading, back navigation, page and scroll
 * listeners, and native events sent to the page.
 */
public interface ServiceInterface {
    void initLayout(Context context, LayoutCallback callBack);

    void loadUrl(String url);

    boolean canGoBack();

    int getScrollY2();

    void goBack();

    void setPageListener(PageListener listener);

    void handleEvent(String pageId, String eventName, JSONObject params, EventCallback responder);

    void setScrollListener(ScrollListener scrollListener);
}
