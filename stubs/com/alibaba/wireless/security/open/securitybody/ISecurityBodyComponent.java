// Stand-in for the security SDK's device-risk component.
package com.alibaba.wireless.security.open.securitybody;

import com.alibaba.wireless.security.open.SecException;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String time, String appKey, String authCode, java.util.HashMap<String, String> extend,
            int flag, int env) throws SecException;
}
