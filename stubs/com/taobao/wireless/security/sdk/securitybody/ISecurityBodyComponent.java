// Stand-in for the security SDK's risk-data component: signs a timestamp for the app key with this device's identity.
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    boolean initSecurityBody(String appKey);

    String getSecurityBodyData(String timestamp, String appKey);
}
