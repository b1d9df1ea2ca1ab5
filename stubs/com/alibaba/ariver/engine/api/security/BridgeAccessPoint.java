// Stand-in for the mini-app engine's bridge-access extension point: whether an app may call a bridge API.
package com.alibaba.ariver.engine.api.security;

import com.alibaba.ariver.app.api.App;

public interface BridgeAccessPoint {
    boolean needPermissionCheck(String api, App app);

    boolean hasPermission(String api, App app);
}
