/*
 * Stores one ExtensionMetaInfo in a static field shared across the process; the setter overwrites
 * any earlier value, and the getter returns null until one is set.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

public class TheOneManifestPlugin {

    private static ExtensionMetaInfo sBridgeAccessPointExt;

    public static void setBridgeAccessPointExt(ExtensionMetaInfo ext) {
        TheOneManifestPlugin.sBridgeAccessPointExt = ext;
    }

    public static ExtensionMetaInfo getBridgeAccessPointExt() {
        return sBridgeAccessPointExt;
    }
}
