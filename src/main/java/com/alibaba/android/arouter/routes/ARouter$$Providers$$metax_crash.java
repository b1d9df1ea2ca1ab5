/*
 * Adds CrashServiceProvider to the provider index under its fully qualified class name, allowing
 * lookup by type rather than by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.taurus.android.metax.crash.CrashServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$metax_crash implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Its metadata carries the path /crash/crashProvider in group crash.
    providers.put("com.alibaba.taurus.android.metax.crash.CrashServiceProvider", RouteMeta.build(RouteType.PROVIDER, CrashServiceProvider.class, "/crash/crashProvider", "crash", null, -1, Integer.MIN_VALUE));
  }
}
