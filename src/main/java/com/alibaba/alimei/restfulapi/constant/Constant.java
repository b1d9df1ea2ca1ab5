/*
 * Holds server environment codes; DEV_ONLINE, zero, is the only one.
 */
package com.alibaba.alimei.restfulapi.constant;

/**
 * Server environments.
 */
public final class Constant {

    public static final int DEV_ONLINE = 0;

    private Constant() {
    }
}
