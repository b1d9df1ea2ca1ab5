package com.alibaba.alimei.framework;

/**
 * The host's side of the cloud-space calls: hosts, device and relogin.
 */
public interface SpaceSDKInvoker {

    String getIpByHttpDns(String host);

    String getDeviceId();

    String getHostUrl(int type);

    String getHostName(int type);

    int getDevEnvironment();

    void handleAccountShouldRelogin(String accountName);
}
