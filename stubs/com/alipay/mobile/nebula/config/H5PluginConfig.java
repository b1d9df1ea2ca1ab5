// Stand-in for the web container's plugin registration: which class handles which events ("a|b|c") in which scope.
package com.alipay.mobile.nebula.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5PluginConfig {
    public String className;
    public String bundleName;
    public String scope;
    private final List<String> events = new ArrayList<>();

    public void setEvents(String joined) {
        events.clear();
        if (joined != null && !joined.isEmpty()) {
            events.addAll(Arrays.asList(joined.split("\\|")));
        }
    }

    public List<String> getEventList() {
        return events;
    }
}
