package taurus;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/**
 * Service windows (official accounts) and their settings pages.
 */
public final class ServiceWindowUtils {
    private ServiceWindowUtils() {
    }

    public static boolean isServiceWindow(UserProfileObject profile) {
        return profile != null && profile.isServiceWindow;
    }

    /**
     * The service window's own settings page, or null for anyone else.
     */
    public static String getServiceSettingUrl(UserProfileObject profile) {
        return isServiceWindow(profile) ? profile.serviceSettingUrl : null;
    }
}
