package com.alibaba.alimei.restfulapi;

/**
 * Result of a token refresh asked for by a request.
 */
public interface RPCListener<T> {

    void onSuccess(T result);

    void onException(int code, String msg);
}
