/*
 * Resolves a service implementation by asking ModuleProxy first, falling back to the laiwang-idl
 * ServiceFactory only when that returns null.
 */
package com.alibaba.lightapp.runtime.module;

import com.laiwang.idl.client.ServiceFactory;

/**
 * laiwang-idl ServiceFactory的包装类, ModuleProxy有实现时优先返回该实现
 */
public class ServiceFactoryWrapper {

    /**
     * 获取某服务的实现
     *
     * @param interfaceClazz 服务端interface
     * @return 服务对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(final Class<T> interfaceClazz) {
        Object obj = ModuleProxy.get(interfaceClazz);
        if (obj == null) {
            return ServiceFactory.get(interfaceClazz);
        }
        // The cast is unchecked, so a mismatched object fails only where the caller uses it.
        return (T) obj;
    }


}
