package com.alibaba.alimei.cspace.openapi;

/**
 * Recent file operations of one account.
 */
public interface IRecentOperationAPI {
}
