package com.alibaba.lightapp.runtime.eapp.core.service;

/**
 * The mini app services: the one that makes native (weex) pages.
 */
public final class Mini {
    private static final MiniNebulaService NEBULA_SERVICE = new MiniNebulaServiceImpl();

    private Mini() {
    }

    public static MiniNebulaService getMiniNebulaService() {
        return NEBULA_SERVICE;
    }
}
