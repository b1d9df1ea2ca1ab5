// Stand-in for the mini-app engine's extension registration: which class extends which extension points, in which bundle and scope.
package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.List;

public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> extensionPoints;
    public final Class<?> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints, Class<?> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
        this.scope = scope;
    }
}
