// Stand-in for the base SDK's navigator: opens a page of this app by URL.
package com.alibaba.doraemon.navigator;

import android.app.Activity;

/** Opens pages from one screen, handing on to the app's URL navigation. */
public class Navigator {
    private Activity from;

    public Navigator from(Activity activity) {
        Navigator navigator = new Navigator();
        navigator.from = activity;
        return navigator;
    }

    /** False when there is no screen to start from or none handles the URL. */
    public boolean to(String url, IntentRewriter rewriter) {
        return from != null && taurus.Navigator.getNavigator(from).to(url, rewriter);
    }
}
