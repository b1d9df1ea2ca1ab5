package com.alibaba.alimei.framework.utils.encrypt;

/**
 * The encryption the host picks for tokens and passwords at rest.
 */
public abstract class AbstractEncrypt {

    public AbstractEncrypt() {
    }

    public abstract String initKey();

    public abstract String encrypt(String data, String key);

    public abstract String decrypt(String data, String key);

    public abstract String getSecurityKey();

    public abstract String getAppKeySecurityKey();
}
