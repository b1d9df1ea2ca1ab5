package com.alibaba.lightapp.runtime.device.beacon.kaoqin.config;

import com.alibaba.taurus.config.ConfigService;

import taurus.ServiceLocator;

/**
 * The Bluetooth check-in settings of the remote config (group "attendance"); each has a default
 * for when it is not set.
 */
public final class BeaconConfig {
    private static final String GROUP = "attendance";

    private BeaconConfig() {
    }

    private static ConfigService config() {
        ConfigService service = ServiceLocator.get(ConfigService.class);
        return service != null ? service : new ConfigService();
    }

    private static boolean on(String key, boolean def) {
        return config().getBoolean(GROUP, key, def);
    }

    public static boolean isEnableBlueToothManualCheck() {
        return on("ble_manual_check", true);
    }

    public static boolean isEnableBluetoothManualCheckSaveData() {
        return on("ble_manual_check_save_data", true);
    }

    public static boolean isEnableRemoveOldDailyLwp() {
        return on("remove_old_daily_lwp", false);
    }

    public static boolean isEnableDailyUpdatePunchEventDevices() {
        return on("daily_update_punch_event_devices", true);
    }

    public static boolean isEnablePluginUpdatePunchEventDevices() {
        return on("plugin_update_punch_event_devices", true);
    }

    public static boolean isDisableBeaconSameMinuteLimit() {
        return on("disable_beacon_same_minute_limit", false);
    }

    public static boolean isEnableBroadcastAtmBeacon() {
        return on("broadcast_atm_beacon", true);
    }

    public static boolean isEnableBlueScanStatistics() {
        return on("blue_scan_statistics", true);
    }

    public static boolean isEnableCheckAtmPopwindow() {
        return on("check_atm_popwindow", true);
    }

    public static boolean isEnableUseSettingMergeVoice() {
        return on("use_setting_merge_voice", false);
    }

    public static boolean isEnableCheckInStatistics() {
        return on("check_in_statistics", true);
    }

    public static boolean isEnableCustomBleVoice() {
        return on("custom_ble_voice", true);
    }

    public static boolean isEnableBleCheckAfterRecord() {
        return on("ble_check_after_record", true);
    }

    public static boolean isEnableFilterInvalidWifiMac() {
        return on("filter_invalid_wifi_mac", true);
    }

    /** Milliseconds between two device-list requests (one hour unless set). */
    public static long getRequestIntervalTime() {
        return config().getLong(GROUP, "request_interval_ms", 60 * 60 * 1000L);
    }

    /** A JSON int array of the distance of each strength level, or null for the defaults. */
    public static String getDistanceConfig() {
        return config().getString(GROUP, "distance_config", null);
    }

    /** A JSON int array of the device service ids measured by strength, or null. */
    public static String getStrengthMeasureDeviceList() {
        return config().getString(GROUP, "strength_measure_devices", null);
    }

    /** Milliseconds after which a clock-sync broadcast is too old (ten minutes unless set). */
    public static long getRTCSyncExpirationInterval() {
        return config().getLong(GROUP, "rtc_sync_expiration_ms", 10 * 60 * 1000L);
    }

    public static long getBeaconReportGpsAllowBackgroundTime(long def) {
        return config().getLong(GROUP, "report_gps_allow_background_ms", def);
    }

    public static int getBleVoicePlayTime(int def) {
        return (int) config().getLong(GROUP, "ble_voice_play_ms", def);
    }
}
