/*
 * Helpers for an attendance plan's JSON configuration and a few device checks. The two parse
 * methods take the same approach: empty input or any thrown error gives null, and errors are
 * traced under the "attendance" tag instead of being thrown. getLocationInterval takes the map
 * that parseLocationConfig produces and picks a polling interval from it, while the last two
 * methods query the package manager and Wi-Fi scanning state.
 */
package com.alibaba.lightapp.runtime.location.auto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import taurus.JsonUtils;
import taurus.NumberUtils;
import taurus.WifiScanManager;

public class AttendanceUtils {
    private static final String TAG = "AttendanceUtils";

    /**
     * The plan JSON stores the location config as a nested JSON string under
     * "fsCheckLocateConfig", so it is parsed twice; null comes back for empty input, a failed
     * parse, or a top-level parse that yields null.
     */
    public static Map<String, Object> parseLocationConfig(String planConfig) {
        if (TextUtils.isEmpty(planConfig)) {
            return null;
        }

        try {
            JSONObject jsonObject = JsonUtils.parseObject(planConfig);
            if (jsonObject != null) {
                String locationConfigStr = jsonObject.getString("fsCheckLocateConfig");
                return JsonUtils.parseObject(locationConfigStr);
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG , "parseLocationConfig err " + CommonUtils.getStackMsg(e));
        }

        return null;
    }

    /**
     * 取key与timeMills最接近的配置项，返回其值（秒）换算的毫秒数，最长一天
     */
    public static long getLocationInterval(Map<String, Object> configMap, int timeMills) {
        // Null or empty config gives 0, and so does a config in which no entry has both a positive
        // key and a non-negative value.
        if (configMap == null || configMap.isEmpty()) {
            return 0;
        }

        try {
            Iterator<Map.Entry<String, Object>> iterator = configMap.entrySet().iterator();
            int result = -1;
            int minInterval = Integer.MAX_VALUE;

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                int entryKey = NumberUtils.toInt(entry.getKey());
                Object value = entry.getValue();

                if (value == null) {
                    continue;
                }
                // A value of 0 passes the filter below, but if that entry is the closest one the
                // result check further down turns it into a return of 0.
                int entryValue = NumberUtils.toInt(value.toString(), -1);

                if (entryKey <= 0 || entryValue < 0) {
                    continue;
                }

                // Example: entries 300→60 and 900→120 with timeMills 700 give distances 400 and
                // 200, so 120 wins and 120000 is returned; the strict comparison keeps the first
                // entry seen on a tie, which depends on the map's iteration order.
                int interval = Math.abs(entryKey - timeMills);
                if (minInterval > interval) {
                    minInterval = interval;
                    result = entryValue;
                }
            }

            if (result > 0) {
                // Multiplying by 1000L in long avoids int overflow; a value of 100000 s becomes
                // 100000000 ms, above the 86400000 ms cap, so the cap is returned.
                long milliSecondResult = result * 1000L;
                //超过一天按一天处理
                if (milliSecondResult <= 24 * 60 * 60 * 1000) {
                    return milliSecondResult;
                } else {
                    return 24 * 60 * 60 * 1000;
                }
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG , "getLocationInterval err " + CommonUtils.getStackMsg(e));
        }

        return 0;
    }

    public static List<String> parseAppsConfig(String planConfig) {
        if (TextUtils.isEmpty(planConfig)) {
            return null;
        }

        try {
            JSONObject jsonObject = JsonUtils.parseObject(planConfig);
            if (jsonObject != null) {
                // "appsConfig" is itself a JSON array string whose elements are read as strings;
                // the null rules match parseLocationConfig.
                String locationAppsStr = jsonObject.getString("appsConfig");
                return JsonUtils.parseArray(locationAppsStr, String.class);
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG , "parseAppsConfig err " + CommonUtils.getStackMsg(e));
        }

        return null;
    }

    /**
     * True only when the package manager resolves targetPackage and reports the same name; an
     * uninstalled package throws NameNotFoundException, which is swallowed so info stays null and
     * false is returned.
     */
    public static boolean checkPackage(Context context, String targetPackage){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) { }
        if(info == null){
            return false;
        } else if(TextUtils.equals(info.packageName,targetPackage)){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiScanEnable() {
        return WifiScanManager.getInstance().isEnabled();
    }
}
