/*
 * Binds an account name through AbsApiImpl and adds no operations, matching its empty interface.
 */
package com.alibaba.alimei.cspace.openapi.impl;

import com.alibaba.alimei.cspace.openapi.IRecentOperationAPI;
import com.alibaba.alimei.framework.api.AbsApiImpl;

/**
 * Recent file operations of one account.
 */
public class RecentOperationAPIImpl extends AbsApiImpl implements IRecentOperationAPI {

    public RecentOperationAPIImpl(String accountName) {
        super(accountName);
    }
}
