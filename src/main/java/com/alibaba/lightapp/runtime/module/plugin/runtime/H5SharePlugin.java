/*
 * Declares one abstract share action that works on a RimetWebView with a given Context.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import android.content.Context;

import com.alibaba.lightapp.runtime.webview.RimetWebView;

public abstract class H5SharePlugin {

    public abstract void share(Context context, RimetWebView webView);
}
