// Stand-in for the web container's service interface: its sessions by id.
package com.alipay.mobile.nebulacore.api;

import com.alipay.mobile.h5container.api.H5Session;

public interface NebulaService {
    H5Session getSession(String sessionId);
}
