// Stand-in for the web container's cross-process event service: proxies of the main process's servers.
package com.alipay.mobile.h5container.service;

public interface H5EventHandlerService {
    <T> T getIpcProxy(Class<T> server);
}
