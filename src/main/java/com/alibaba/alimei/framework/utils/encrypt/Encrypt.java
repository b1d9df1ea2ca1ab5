/*
 * Static front for the chosen encryption strategy: each call asks EncryptFactory for the shared
 * AbstractEncrypt instance of the class last passed to setEncryType, then hands the work to it.
 * setEncryType must come first, because a null type makes EncryptFactory throw
 * IllegalArgumentException.
 */
package com.alibaba.alimei.framework.utils.encrypt;

/**
 * 加密
 */
public class Encrypt {

    private static Class<? extends AbstractEncrypt> encryptType;

    public static String initKey() {
        return EncryptFactory.getEncrypt(encryptType).initKey();
    }

    public static String encrypt(String data, String key) {
        return EncryptFactory.getEncrypt(encryptType).encrypt(data, key);
    }

    public static String decrypt(String data, String key) {
        return EncryptFactory.getEncrypt(encryptType).decrypt(data, key);
    }

    public static String getSecurityKey() {
        return EncryptFactory.getEncrypt(encryptType).getSecurityKey();
    }

    public static String getAppKeySecurityKey() {
        return EncryptFactory.getEncrypt(encryptType).getAppKeySecurityKey();
    }

    public static void setEncryType(Class<? extends AbstractEncrypt> enType) {
        encryptType = enType;
    }
}
