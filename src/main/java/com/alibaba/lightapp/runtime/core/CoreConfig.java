package com.alibaba.lightapp.runtime.core;

/**
 * Build settings of the web core set-up. The app ships no engine core and no key for one, so pages
 * use the system WebView and the engine's player and preloads stay off.
 */
public final class CoreConfig {
    /** Whether the engine writes its own log. */
    public static boolean PRINT_LOG = false;
    /** Whether the system WebView is the build's choice; the engine is then not updated. */
    public static boolean USE_SYSTEM_WEBVIEW = true;
    /** Whether the engine preloads page resources. */
    public static boolean USE_UC_PRELOAD = false;
    /** Whether the engine's cloud proxy is off. */
    public static boolean DISABLE_UC_PROXY = true;
    /** The keys the app holds for the engine: none. */
    public static String[] OPTION_PROVIDED_KEYS = new String[0];

    private CoreConfig() {
    }
}
