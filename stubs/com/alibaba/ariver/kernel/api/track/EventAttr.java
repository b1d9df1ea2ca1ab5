// Stand-in for the mini-app engine's event attribute keys.
package com.alibaba.ariver.kernel.api.track;

public final class EventAttr {
    public static final String Key_view_id = "viewId";
    public static final String Key_plugin_id = "pluginId";

    private EventAttr() {
    }
}
