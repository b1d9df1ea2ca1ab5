/*
 * The server's answer to a plugin package request, with one entry per plugin that has a version
 * and download url.
 */
package com.alibaba.lightapp.runtime.ariver.resource.rpc;

import java.util.List;

/** Where each asked plugin's package is. */
public class MiniAppAriverPluginPackageDownloadResult {
    public List<Plugin> plugins;

    /** One plugin's package. */
    public static class Plugin {
        public String pluginId;
        public String version;
        public String packageUrl;

        @Override
        public String toString() {
            return "Plugin{" + pluginId + "@" + version + "}";
        }
    }
}
