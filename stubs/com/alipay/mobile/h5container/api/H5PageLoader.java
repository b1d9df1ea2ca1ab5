// Stand-in for the web container's page loader: the tokens of the current page load and session.
package com.alipay.mobile.h5container.api;

public final class H5PageLoader {
    public static volatile String h5Token;
    public static volatile String h5SessionToken;

    private H5PageLoader() {
    }
}
