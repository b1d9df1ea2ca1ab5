package taurus;

import com.alibaba.taurus.config.ConfigService;

/**
 * Whether version checks send the device's details to the upgrade server (setting
 * "app_config/upgrade_with_params", on unless set off).
 */
public final class UpgradeSwitch {

    private UpgradeSwitch() {
    }

    public static boolean isEnabled() {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return config == null || config.getBoolean("app_config", "upgrade_with_params", true);
    }
}
