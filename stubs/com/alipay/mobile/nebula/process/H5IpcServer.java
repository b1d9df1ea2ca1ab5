// Stand-in for the web container's main-process server that other processes ask for settings.
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {
    boolean getBooleanConfig(String key, boolean def);
}
