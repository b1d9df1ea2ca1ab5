// Stand-in for the web container's plugin interface: the names of the container's common events.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    final class CommonEvents {
        public static final String H5_RESOURCE_LOST = "h5ResourceLost";
        public static final String H5_AL_NETWORK_PERFORMANCE_ERROR = "H5_AL_NETWORK_PERFORMANCE_ERROR";
        public static final String H5_DEV_NETWORK_SRART = "h5NetworkStart";
        public static final String H5_DEV_NETWORK_FINISH = "h5NetworkFinish";

        private CommonEvents() {
        }
    }
}
