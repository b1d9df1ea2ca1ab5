// Stand-in for the router's generated root table.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** Adds the group tables of a module, by group name. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
