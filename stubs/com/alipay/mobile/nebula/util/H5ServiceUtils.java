// Stand-in for the web container's service accessor.
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;

public final class H5ServiceUtils {
    private H5ServiceUtils() {
    }

    public static H5Service getH5Service() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }
}
