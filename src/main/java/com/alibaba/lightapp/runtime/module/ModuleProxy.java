package com.alibaba.lightapp.runtime.module;

/**
 * Builds the implementation registered in {@link ModuleManifest} for a module interface.
 */
public class ModuleProxy {
    private ModuleProxy() {
    }

    /** The registered implementation of the interface, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> interfaceClazz) {
        ModuleManifest.Builder builder = ModuleManifest.getsProxyBuilderMap().get(interfaceClazz);
        return builder == null ? null : (T) builder.build();
    }
}
