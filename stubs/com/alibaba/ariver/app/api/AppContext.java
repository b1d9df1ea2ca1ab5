// Stand-in for the mini-app engine's app context: the screen parts an app shows.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.app.api.ui.loading.SplashView;

public interface AppContext {
    /** The loading view shown while the app starts, or null. */
    SplashView getSplashView();
}
