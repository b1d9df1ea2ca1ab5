package com.alibaba.lightapp.runtime.ariver.legacy.context;

/**
 * One request a page's web view made and nothing in the app package answered.
 */
public class LegacyResourceInfo {
    public boolean mIsMainDoc;
    public String mMimeType;
    public int mStatusCode;
    public String mUrl;
    public String mMethod;
    public long mStart;

    public LegacyResourceInfo(long start, String method) {
        mStart = start;
        mMethod = method;
    }
}
