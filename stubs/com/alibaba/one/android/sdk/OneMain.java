// Stand-in for the host SDK's entry holder: the application context, set by the app's start.
package com.alibaba.one.android.sdk;

import android.content.Context;

public final class OneMain {

    public static Context mContext;

    private OneMain() {
    }
}
