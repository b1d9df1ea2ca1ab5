package com.alibaba.lightapp.runtime.ariver.legacy.context;

/**
 * The response of one request of a page's web view.
 */
public class ResourceResponseInfo {
    public boolean mIsMainDoc;
    public String mMimeType;
    public int mStatusCode;
    public String mUrl;
}
