/*
 * Holds one process-wide IEncrypt set through setEncrypt; getEncrypt returns null until one is
 * set.
 */
package com.alibaba.alimei.framework.utils.encrypt.dynamic;

/**
 * 客户端动态加密工具
 */
public class DynamicEncrypt {

    public static IEncrypt sDynamicEncrypt;

    /**
     * 设置动态加密实现的方式
     */
    public static void setEncrypt(IEncrypt encrypt) {
        sDynamicEncrypt = encrypt;
    }

    public static IEncrypt getEncrypt() {
        return sDynamicEncrypt;
    }

}
