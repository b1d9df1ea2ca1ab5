// Stand-in for the router's generated provider table.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Adds a module's providers, by the provider's class name. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
