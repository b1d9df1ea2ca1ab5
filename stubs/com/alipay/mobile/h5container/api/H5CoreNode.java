// Stand-in for the web container's node (service, session or page) a plugin is initialised on.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
