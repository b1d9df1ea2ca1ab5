package com.alibaba.lightapp.runtime.ariver.extensions.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/**
 * Asked before a page's web view navigates: false holds the navigation back. An extension may set
 * "force" (with "url" and "Referer") in the param to have the client load it itself.
 */
public interface ShouldLoadUrlPoint extends Extension {
    Boolean shouldLoad(JSONObject param, String url);
}
