package com.alibaba.alimei.restfulapi.auth;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Digests for logging secrets without showing them.
 */
public final class CryptLib {

    private CryptLib() {
    }

    public static String md5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
