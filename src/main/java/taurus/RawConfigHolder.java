package taurus;

/**
 * A plugin that keeps the setting it was resolved from.
 */
public interface RawConfigHolder {
    SettingDescriptor getRawConfig();

    void setRawConfig(SettingDescriptor config);
}
