/*
 * Watches "h5PageReceivedTitle" and blanks a page title that starts with "http", both in the event
 * parameters and on the activity. Other actions go to the superclass, and the title action itself
 * always returns false after any change.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class MiniAppUrlInterceptPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter eventFilter) {
        super.onPrepare(eventFilter);
        eventFilter.addAction("h5PageReceivedTitle");
    }


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // A null event or null parameters return false without calling the superclass.
        if (event == null || event.getParam() == null) {
            return false;
        }

        String action = event.getAction();
        if (!TextUtils.equals(action, "h5PageReceivedTitle")) {
            return super.interceptEvent(event, context);
        }

        // 标题为url时清空标题
        String title = event.getParam().getString("title");
        // A title starting with "http" becomes an empty string, while a title such as "Home" is
        // left as it is.
        if (!TextUtils.isEmpty(title) && (title.startsWith("http") || title.startsWith("https"))) {
            event.getParam().put("title", "");
            Activity activity = event.getActivity();
            if (activity != null) {
                activity.setTitle("");
            }
        }

        // false is returned whether or not the title was changed, the same as in the null case
        // above.
        return false;
    }

}
