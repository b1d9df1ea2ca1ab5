// Stand-in for the web container's log provider: the app records a container log line.
package com.alipay.mobile.nebula.provider;

public interface H5LogProvider {
    void log(String seedId, String param1, String param2, String param3, String param4);
}
