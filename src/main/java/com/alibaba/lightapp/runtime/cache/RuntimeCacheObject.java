package com.alibaba.lightapp.runtime.cache;

/**
 * One page's saved data: keyed by page host, biz type and corp, valid until mExpireTime (ms).
 */
public class RuntimeCacheObject {
    public String mDomain;
    public String mBizType;
    public String mCorpId;
    public String mData;
    public long mExpireTime;
}
