package com.alibaba.lightapp.runtime.rpc;

/**
 * Hears the answer of a server call made through a proxy of {@link ProxyFactory2}, or its failure.
 */
public interface ProxyCallback2<T> {
    void onSuccess(T result);

    void onException(String error, String reason);
}
