package com.alibaba.alimei.framework;

/**
 * What the host app tells the SDK about itself, and how it hears that an account must log in again.
 */
public interface SDKInvoker {

    String getAppName();

    String getAppkey();

    String getClientId();

    String getClientSecret();

    String getAppVersionName();

    String getSecurityToken();

    String getSecBodyData(String data);

    String getDingtalkSessionId();

    String getLanguage();

    String getIpByHttpDns(String host);

    String getNetInfo();

    String getUserUid();

    void handleAccountShouldRelogin(String accountName);
}
