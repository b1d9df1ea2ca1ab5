// Stand-in for the security SDK's signing request: the app key, the values to sign and the algorithm.
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
