// Stand-in for the mini-app engine's resource-load request: the url a web view asks for and how.
package com.alibaba.ariver.engine.api.extensions.resources.model;

import android.net.Uri;

public class ResourceLoadContext {
    public static final int WEBTYPE_THIRD_PARTY = 0;
    public static final int WEBTYPE_SYSTEM_BUILD_IN = 1;
    public static final int WEBTYPE_RN_VIEW = 2;

    public Uri uri;
    public String originUrl;
    public boolean canUseFallback;
    public boolean canAsyncFallback;
    public boolean isMainDoc;
    public int webType;
}
