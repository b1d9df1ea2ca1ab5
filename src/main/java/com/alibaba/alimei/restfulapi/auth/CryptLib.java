package com.alibaba.alimei.restfulapi.auth;

import taurus.HashUtils;

/**
 * Digests for logging secrets without showing them.
 */
public final class CryptLib {

    private CryptLib() {
    }

    public static String md5(String value) {
        return value == null ? null : HashUtils.md5(value);
    }
}
