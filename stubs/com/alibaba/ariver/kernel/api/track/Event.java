// Stand-in for the mini-app engine's tracked event: a name with attributes.
package com.alibaba.ariver.kernel.api.track;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String name;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Event putAttr(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
