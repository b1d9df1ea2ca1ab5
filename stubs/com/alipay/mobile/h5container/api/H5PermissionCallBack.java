// Stand-in for the web container's answer to a permission request.
package com.alipay.mobile.h5container.api;

public interface H5PermissionCallBack {
    void allow();
}
