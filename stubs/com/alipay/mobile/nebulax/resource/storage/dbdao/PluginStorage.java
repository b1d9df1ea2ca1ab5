// Stand-in for the mini-app engine's installed-plugin store, kept in memory.
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.ArrayList;
import java.util.List;

public class PluginStorage {
    private static final PluginStorage INSTANCE = new PluginStorage();
    private final List<PluginModel> mPlugins = new ArrayList<>();

    public static PluginStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void savePlugin(PluginModel plugin) {
        mPlugins.remove(getRequiredPlugin(plugin.getAppId(), plugin.getVersion()));
        mPlugins.add(plugin);
    }

    public synchronized void savePluginModelList(java.util.List<PluginModel> plugins) {
        for (PluginModel plugin : plugins) {
            savePlugin(plugin);
        }
    }

    /** The highest version kept of the plugin, or null. */
    public PluginModel getHighestPlugins(String pluginId) {
        return getRequiredPlugin(pluginId, "*");
    }

    /** The installed plugin of that id and version; version "*" gives the highest installed. */
    public synchronized PluginModel getRequiredPlugin(String pluginId, String version) {
        PluginModel best = null;
        for (PluginModel plugin : mPlugins) {
            if (plugin.getAppId() == null || !plugin.getAppId().equals(pluginId)) {
                continue;
            }
            if ("*".equals(version)) {
                if (best == null || compare(plugin.getVersion(), best.getVersion()) > 0) {
                    best = plugin;
                }
            } else if (version != null && version.equals(plugin.getVersion())) {
                return plugin;
            }
        }
        return best;
    }

    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
