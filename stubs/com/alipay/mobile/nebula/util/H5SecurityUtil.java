// Stand-in for the web container's security utility: MD5 of a text, in hex.
package com.alipay.mobile.nebula.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class H5SecurityUtil {
    private H5SecurityUtil() {
    }

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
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
