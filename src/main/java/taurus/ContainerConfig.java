package taurus;

import java.util.Collections;
import java.util.Map;

/**
 * A container setting: named slots whose values are '$' references to other settings, lists of
 * them, or conditional references.
 */
public class ContainerConfig extends SettingDescriptor {
    private final Map<String, Object> slots;

    public ContainerConfig(String key, String pluginKey, Map<String, Object> slots) {
        super(key, pluginKey);
        this.slots = slots == null ? Collections.<String, Object>emptyMap() : slots;
    }

    public Map<String, Object> getSlots() {
        return slots;
    }
}
