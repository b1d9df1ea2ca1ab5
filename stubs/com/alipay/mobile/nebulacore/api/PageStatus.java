// Stand-in for the web container's page load states.
package com.alipay.mobile.nebulacore.api;

public enum PageStatus {
    LOADING,
    FINISHED,
    ERROR
}
