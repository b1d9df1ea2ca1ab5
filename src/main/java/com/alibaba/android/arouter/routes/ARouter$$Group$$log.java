/*
 * Fills the log route group with one path entry whose target is LogServiceProvider, typed as a
 * provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.android.metax.log.LogServiceProvider;

import java.util.Map;

public class ARouter$$Group$$log implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keyed by path; an existing entry at that path is replaced.
    atlas.put("/log/logProvider", RouteMeta.build(RouteType.PROVIDER, LogServiceProvider.class, "/log/logprovider", "log", null, -1, Integer.MIN_VALUE));
  }
}
