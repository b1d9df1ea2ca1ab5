// Stand-in for the router's route kinds.
package com.alibaba.android.arouter.facade.enums;

/** What a route leads to. */
public enum RouteType {
    ACTIVITY,
    PROVIDER
}
