/*
 * Answers the getSystemInfo bridge call with one JSON object describing the device, the window,
 * storage, battery and whether the page title is transparent. All other actions pass to the parent
 * system-info plugin. interceptEvent runs handleEvent first and always reports the event as
 * consumed, so this handler answers before others. Window height comes from getHeight, which reads
 * a container config switch to choose between the web view's measured height and the full display
 * height. Storage and battery are read fresh on each call, from the data partition and from the
 * sticky battery broadcast.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.FontSizeHelper;
import com.alibaba.lightapp.runtime.weex.util.ScreenUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.h5plugin.H5SystemInfoPlugin;

import java.io.File;

import taurus.ThreadManager;

/**
 * 小程序系统基础数据
 *
 */
public class MiniappSystemInfoPlugin extends H5SystemInfoPlugin {

    private static final String TAG = "MiniappSystemInfoPlugin";
    private static final String GET_SYSTEM_INFO = "getSystemInfo";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        H5Page h5Page = null;

        // The target counts as a page only when it is an H5Page. Otherwise h5Page stays null, so
        // getHeight gives 0 on its default path and transparentTitle is false.
        if (event.getTarget() instanceof H5Page) {
            h5Page = ((H5Page)event.getTarget());
        }

        if (GET_SYSTEM_INFO.equals(action)) {
            // All metrics start at 0 and stay 0 when there is no activity or display. An exception
            // partway through leaves earlier fields set: if getHeight throws, scale already holds
            // the density while the rest stay 0.
            int height = 0;
            int width = 0;
            float scale = 0;
            int screenWidth = 0;
            int screenHeight = 0;
            int statusBarHeight = 0;
            int titleBarHeight = 0;

            Activity activity = event.getActivity();
            if (activity != null) {
                DisplayMetrics display = activity.getResources().getDisplayMetrics();

                try {
                    if (display != null) {
                        scale = display.density;
                        height = getHeight(h5Page, scale, display);
                        // Width is the pixel width divided by density and rounded: 1080 px at
                        // density 3.0 gives 360. The screen and bar sizes use ThreadManager.px2dip
                        // instead.
                        width = Math.round(display.widthPixels / scale);
                        screenWidth = ThreadManager.px2dip(activity, display.widthPixels);
                        screenHeight = ThreadManager.px2dip(activity, display.heightPixels);
                        statusBarHeight = ThreadManager.px2dip(activity, ScreenUtil.getStatusBarHeight(activity));
                        titleBarHeight = ThreadManager.px2dip(activity, ScreenUtil.getCustomizedToolbarHeight(activity));
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, "exception detail", e);
                }
            }

            String version = ThreadManager.getAppVersion(null);

            JSONObject resultObject = new JSONObject();
            resultObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            resultObject.put("pixelRatio", scale);
            resultObject.put("windowWidth", width);
            resultObject.put("windowHeight", height);
            resultObject.put("language", RuntimeUtil.getLanguageStr());
            resultObject.put("version", version);
            resultObject.put("screenWidth", screenWidth);
            resultObject.put("screenHeight", screenHeight);
            resultObject.put("system", Build.VERSION.RELEASE);
            resultObject.put("platform", "Android");
            resultObject.put("statusBarHeight", statusBarHeight);
            resultObject.put("titleBarHeight", titleBarHeight);

            // Storage and battery use the context from H5Utils, not the activity, so they are
            // filled even when the activity is null.
            resultObject.put("storage", getInternalMemorySize(H5Utils.getContext()));
            // The value is an integer with a percent sign added, for example "90%". It reads "0%"
            // when the battery read fails.
            resultObject.put("currentBattery", getCurrentBatteryPercentage() + "%");
            resultObject.put("brand", Build.BRAND);

            resultObject.put("fontSizeSetting", FontSizeHelper.getCurrentFontSizePx());

            if (null == h5Page) {
                resultObject.put("transparentTitle", false);
            } else {
                // Only auto, always and custom count as transparent. Any other value, including a
                // missing one, reports false.
                String transparentTitle = H5Utils.getString(h5Page.getParams(), "transparentTitle");
                if (TextUtils.equals(transparentTitle, "auto") || TextUtils.equals(transparentTitle, "always") || TextUtils.equals(transparentTitle, "custom")) {
                    resultObject.put("transparentTitle", true);
                } else {
                    resultObject.put("transparentTitle", false);
                }
            }

            context.sendBridgeResult(resultObject);
            return true;
        } else {
            return super.handleEvent(event, context);
        }
    }

    /**
     * Returns the height in dp, or 0 when there is no config provider or no page to measure. The value "no" (in any
     * case) for "h5_getWebViewHeight" switches to the full screen height. Anything else, including
     * no value, measures the web view, falling back to the page content view when there is no web
     * view.
     */
    @Override
    public int getHeight(H5Page h5Page, float scale, DisplayMetrics display) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return 0;
        }

        String configValue = configProvider.getConfig("h5_getWebViewHeight");
        boolean getWebviewContentHeightFromView = true;
        if (!TextUtils.isEmpty(configValue) && "no".equalsIgnoreCase(configValue)) {
            getWebviewContentHeightFromView = false;
        }

        if (getWebviewContentHeightFromView) {
            if (h5Page == null) {
                return 0;
            }
            if (h5Page.getWebView() != null) {
                // A web view with no view reports 0. Otherwise the height is divided by scale and
                // rounded: 1920 px at scale 3.0 gives 640.
                return h5Page.getWebView().getView() != null ? Math.round(h5Page.getWebView().getView().getHeight() / scale) : 0;
            } else {
                // With no web view, the page's content view is measured instead, using the same
                // rounding.
                return Math.round(h5Page.getContentView().getHeight() / scale);
            }
        } else {
            // With the switch set to no, the full display height is used: 2340 px at density 3.0
            // gives 780. A null display gives 0.
            return display != null ? Math.round(display.heightPixels / scale) : 0;
        }
    }

    /**
     * Returns the total size of the data partition, not its free space, as text from
     * Formatter.formatFileSize. It returns an empty string below API 18 or on any throwable.
     */
    public static String getInternalMemorySize(Context context) {
        // getBlockSizeLong and getBlockCountLong exist only from API 18 (JELLY_BEAN_MR2), hence
        // the early empty result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }

        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();

            // The byte total is the block size times the block count: 4096-byte blocks times
            // 1,000,000 blocks gives 4,096,000,000 bytes before formatting.
            return Formatter.formatFileSize(context, totalBlocks * blockSize);
        } catch (Throwable t) {
            H5Log.e(TAG, "getInternalMemorySize...", t);
            return "";
        }
    }

    /**
     * Reads the battery level as a percentage of its scale. The result stays 0 when no
     * battery-changed intent arrives or when any exception is caught.
     */
    private int getCurrentBatteryPercentage() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        int level = 0;
        try {
            // The receiver does nothing. Registering it for ACTION_BATTERY_CHANGED returns the
            // current sticky battery intent at once, and both branches unregister it right after.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };
            Intent batteryStatus = H5Utils.getContext().registerReceiver(receiver, filter);
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                int levelTm = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                H5Utils.getContext().unregisterReceiver(receiver);
                // EXTRA_SCALE falls back to 100 when absent. Integer division truncates: level 45
                // of scale 50 gives 90, and 1 of 3 gives 33. A scale of 0 throws
                // ArithmeticException, which the catch handles, leaving 0.
                level = levelTm * 100 / scale;
            } else {
                H5Utils.getContext().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            H5Log.e("getCurrentBatteryPercentage...e=" + e);
        }
        return level;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The parent's actions are registered only while the rollback flag is off. getSystemInfo
        // is registered in both cases.
        if (!RuntimeGrayReleaseManager.getInstance().isFeatureOpen("rollback_android_jsapi_sensor_bugfix_4715x")) {
            super.onPrepare(filter);
        }

        filter.addAction(GET_SYSTEM_INFO);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        //保证native优先处理
        handleEvent(event, context);
        // Returning true whatever handleEvent returned marks every intercepted event as handled at
        // this stage.
        return true;
    }


}
