package taurus;

import android.content.Context;

import com.alibaba.taurus.config.ConfigService;

/**
 * The app's feature flags, read from the config service (group "app_config"), and its layout kind.
 */
public final class AppConfig {
    private static final String GROUP = "app_config";

    private AppConfig() {
    }

    private static boolean flag(String key) {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        return config != null && config.getBoolean(GROUP, key, false);
    }

    /** Whether legacy messages (types 300, 301) are forwarded as they are. */
    public static boolean isSmartForwardEnabled() {
        return flag("smart_forward");
    }

    /** Whether encrypted messages are forwarded through the SDK's transform. */
    public static boolean isBatchForwardEnabled() {
        return flag("batch_forward");
    }

    /** Whether the screen is a tablet's (smallest width 600 dp or more). */
    public static boolean isTabletLayout() {
        Context context = ContextHolder.getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
