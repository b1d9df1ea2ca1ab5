package taurus;

/**
 * A setting of the extension registry: its own key and the key of the plugin that provides it.
 */
public abstract class SettingDescriptor {
    private final String key;
    private final String pluginKey;

    protected SettingDescriptor(String key, String pluginKey) {
        this.key = key;
        this.pluginKey = pluginKey;
    }

    public String getKey() {
        return key;
    }
}
