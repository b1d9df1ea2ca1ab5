// Stand-in for the web container's response-copy provider: given a copy of each response body served from the package.
package com.alipay.mobile.h5container.api;

import java.io.InputStream;

public interface H5GetAllResponse {
    void setData(String url, InputStream data);
}
