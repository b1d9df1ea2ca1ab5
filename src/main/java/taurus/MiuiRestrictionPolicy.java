package taurus;

import java.util.Map;

/**
 * A MIUI restriction policy: restriction name to whether it is on.
 */
public final class MiuiRestrictionPolicy {
    private final Map<String, Boolean> config;

    MiuiRestrictionPolicy(Map<String, Boolean> config) {
        this.config = config;
    }

    public Map<String, Boolean> getConfig() {
        return config;
    }
}
