/*
 * Adds LogServiceProvider to the provider index under its fully qualified class name, allowing
 * lookup by type rather than by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.taurus.android.metax.log.LogServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$metax_log implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Its metadata carries the path /log/logProvider in group log.
    providers.put("com.alibaba.taurus.android.metax.log.LogServiceProvider", RouteMeta.build(RouteType.PROVIDER, LogServiceProvider.class, "/log/logProvider", "log", null, -1, Integer.MIN_VALUE));
  }
}
