// Stand-in for the router: the start hands it the generated tables, since there are no dex files to scan.
package com.alibaba.android.arouter.launcher;

import android.content.Context;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the route tables and makes each provider once, on first navigation, calling its init.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providers = new HashMap<>();
    private final Map<Class<?>, IProvider> instances = new HashMap<>();
    private Context context;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Loads the generated tables; groups load on first use. */
    public synchronized void init(Context context, IRouteRoot[] roots, IProviderGroup[] providerGroups) {
        this.context = context.getApplicationContext();
        for (IRouteRoot root : roots) {
            root.loadInto(groups);
        }
        for (IProviderGroup group : providerGroups) {
            group.loadInto(providers);
        }
    }

    /** The provider registered for {@code service}'s class name, made and initialised once; null if none. */
    public synchronized <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = providers.get(service.getName());
        return meta == null ? null : service.cast(provider(meta));
    }

    /** The provider at {@code path} ("/group/name"), loading its group on first use; null if none. */
    public synchronized Object navigation(String path) {
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            String group = path.length() > 1 ? path.substring(1).split("/")[0] : "";
            Class<? extends IRouteGroup> table = groups.remove(group);
            if (table != null) {
                try {
                    table.getDeclaredConstructor().newInstance().loadInto(routes);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can't load route group " + group, e);
                }
            }
            meta = routes.get(path);
        }
        return meta == null ? null : provider(meta);
    }

    private IProvider provider(RouteMeta meta) {
        IProvider provider = instances.get(meta.getDestination());
        if (provider == null) {
            try {
                provider = (IProvider) meta.getDestination().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't make " + meta.getDestination(), e);
            }
            provider.init(context);
            instances.put(meta.getDestination(), provider);
        }
        return provider;
    }
}
