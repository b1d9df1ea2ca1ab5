package taurus;

import android.net.Uri;

import java.util.Map;

/**
 * Values the device-management screens share.
 */
public final class AppGlobals {
    /** Where AppConfigProvider serves the managed apps' configs. */
    public static final Uri APP_CONFIG_URI = Uri.parse("content://com.alibaba.taurus.cpic.emm.appconfig/appconfig");

    /** The version code each pending install should reach, by package name + version code. */
    public static Map<String, Integer> expectedVersionCodes;

    private AppGlobals() {
    }
}
