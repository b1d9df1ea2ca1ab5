/*
 * Declares a two-method contract: needHandle says whether an ActionRequest applies, and handle
 * builds its ActionResponse from the request, a Context and a PluginManager.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import android.content.Context;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginManager;

public abstract  class H5JsApiExtPlugin {


    public abstract boolean needHandle(ActionRequest actionRequest);


    public abstract ActionResponse handle(ActionRequest request, Context context, PluginManager manager);
}
