package taurus;

import com.alibaba.taurus.config.ConfigService;

/**
 * Switches of the card data center, from the "app_config" remote config.
 */
final class DataConfig {
    private DataConfig() {
    }

    private static boolean on(String key, boolean def) {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return config == null ? def : config.getBoolean("app_config", key, def);
    }

    /** Whether one too-long event pulls at most a few pages. */
    static boolean isPullLimitOn() {
        return on("card_pull_limit", true);
    }

    static boolean isSaveFormatOn() {
        return on("card_save_format", true);
    }

    /** Whether cards are formatted by their mini app before they are stored. */
    static boolean isFormatEnabled() {
        return on("card_format_enable", false);
    }
}
