/*
 * Fills the crash route group with one path entry whose target is CrashServiceProvider, typed as a
 * provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.android.metax.crash.CrashServiceProvider;

import java.util.Map;

public class ARouter$$Group$$crash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keyed by path, so put overwrites any earlier entry under the same path.
    atlas.put("/crash/crashProvider", RouteMeta.build(RouteType.PROVIDER, CrashServiceProvider.class, "/crash/crashprovider", "crash", null, -1, Integer.MIN_VALUE));
  }
}
