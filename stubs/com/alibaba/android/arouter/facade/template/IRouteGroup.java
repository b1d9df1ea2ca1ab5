// Stand-in for the router's generated group table.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Adds one group's routes, by path. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
