package com.alibaba.dingtalk.launcherbase;

/**
 * A module interface that the extension registry provides through MainModuleInterface$$Impl.
 */
public abstract class MainModuleInterface {

    /** The main module the extension registry provides; null before the start builds it. */
    public static MainModuleInterface getInterfaceImpl() {
        taurus.PluginRegistry registry = taurus.PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(MainModuleInterface.class);
    }

    /** The signed-in user's id; 0 when nobody is signed in. */
    public long getUid() {
        return taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId());
    }

    /** The "lemon" (remote config) text under group/key; def when it is not set. */
    public String getLemonStringValue(String group, String key, String def) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.getService(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getString(group, key, def);
    }

    /** The "lemon" switch under module/key; def when it is not set. */
    public boolean getLemonBooleanValue(String module, String key, boolean def) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.getService(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getBoolean(module, key, def);
    }

    /** Opens the picture preview at {@code current} (the first when absent); the extras go along. */
    public void nav2PicPreviewPage(android.app.Activity activity, com.alibaba.laiwang.photokit.browser.PhotoObject[] photos,
            com.alibaba.laiwang.photokit.browser.PhotoObject current, boolean indicator, android.os.Bundle extras) {
        java.util.ArrayList<com.alibaba.laiwang.photokit.browser.PhotoObject> list = new java.util.ArrayList<>();
        for (com.alibaba.laiwang.photokit.browser.PhotoObject photo : photos) {
            if (photo != null) {
                list.add(photo);
            }
        }
        android.content.Intent intent = new android.content.Intent(activity, PicPreviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(PicPreviewActivity.EXTRA_PHOTOS, list);
        intent.putExtra(PicPreviewActivity.EXTRA_CURRENT, Math.max(0, list.indexOf(current)));
        intent.putExtra(PicPreviewActivity.EXTRA_INDICATOR, indicator);
        activity.startActivity(intent);
    }

    /**
     * Opens the album page; the choice comes back by local broadcast under the bundle's
     * "completed_back_to_target_action" (at most "album_choose_num" pictures).
     */
    public void nav2AlbumPage(android.app.Activity activity, String packageName, android.os.Bundle bundle) {
        android.content.Intent intent = new android.content.Intent(activity, MediaPickerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra(MediaPickerActivity.EXTRA_MAX, bundle.getInt("album_choose_num", 1));
        }
        intent.putExtra(MediaPickerActivity.EXTRA_MODE, MediaPickerActivity.MODE_ALBUM);
        activity.startActivity(intent);
    }

    /** Opens the file page; the chosen files come back by local broadcast under the action. */
    public void nav2FilePage(android.app.Activity activity, String packageName, String action, int max) {
        android.content.Intent intent = new android.content.Intent(activity, MediaPickerActivity.class)
                .putExtra(MediaPickerActivity.EXTRA_MODE, MediaPickerActivity.MODE_FILE)
                .putExtra(MediaPickerActivity.EXTRA_TARGET_ACTION, action)
                .putExtra(MediaPickerActivity.EXTRA_MAX, max);
        activity.startActivity(intent);
    }

    /** Opens the url inside the app (its web screen); the extras go along. */
    public void navigateFromUrlInternally(android.app.Activity activity, android.net.Uri uri, android.os.Bundle extras) {
        if (activity == null || uri == null) {
            return;
        }
        android.os.Bundle bundle = extras == null ? new android.os.Bundle() : new android.os.Bundle(extras);
        bundle.putString("url", uri.toString());
        nav2WebViewPage(activity, bundle);
    }

    /** Opens the bundle's "url" in the app's web screen. */
    public void nav2WebViewPage(android.app.Activity activity, android.os.Bundle bundle) {
        com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface runtime =
                com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface.getInterfaceImpl();
        if (runtime != null) {
            runtime.navToCommonWebView(activity, bundle);
        }
    }

    /** Reports an alarm to the robot whose address is given encrypted; the address is not read here, only logged as given. */
    public void robotAlarmByEncryptURL(String encryptUrl, java.util.Map<String, String> params) {
        taurus.Logger2.warn("MainModuleInterface", "robot alarm " + params);
    }
}
