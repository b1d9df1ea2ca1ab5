/*
 * Global SDK state in static fields, plus a server-time estimate that survives restarts.
 * setServerTime saves a server timestamp in memory and prefs, together with the monotonic clock
 * reading at that moment. getServerTime adds the monotonic time elapsed since then. It reads prefs
 * when memory is empty and falls back to the device clock when the saved pair is unusable.
 */
package taurus;

import android.os.SystemClock;
import android.util.Base64;

import java.util.HashMap;

public class StatConfig {

    /**
     * Read together with clockBase, the elapsed-realtime reading taken at the same moment. A value
     * of 0 means unset.
     */
    public static long serverTime;
    public static long clockBase;
    public static String fallbackIp = "";
    public static StatAppInfo appInfo;
    public static StatModels.AbTestInfo abTestInfo;
    public static HashMap<String, StatModels.CachedParam> paramCache;
    public static StatModels.DynamicParams dynamicParams;
    public static StatModels.TransportConfig transportConfig;
    public static StatModels.SendUrlConfig sendUrlConfig;
    public static StatModels.EventsConfig eventsConfig;
    public static StatModels.EventConfig eventConfig;
    public static StatModels.TransportControl transportControl;
    public static StatModels.SendConfig sendConfig;

    public static void setServerTime(long time) {
        StatLog.debug("serverTime is : {}",time);
        // Zero or negative times are ignored, and the previous pair is kept.
        if (time > 0) {
            serverTime = time;
            clockBase = SystemClock.elapsedRealtime();
            StatPrefs.put("server_time_key",serverTime);
            StatPrefs.put("begin_clock_time_key",clockBase);
            // 保存开机时间
            StatPrefs.put("mobile_last_restart_time_key",System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }
    }

    public static byte[] getPublicKey() {
        String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh2LewzfXA6WEGoCQGANQIDrAwoCahkv2yjGXn816o9G/o4z4skOHiYTLybg0lsush7RI906nVQ1Xm9WCDv0X9dItBmWrEU+266dCYbTrBAgo+8p8+V7w1Wu/2cZ+WUGv+zTeTG+i5zfBbZxwOkPZD2W0Dn8+RMEWXB7TvRC8RJQhhjF06O+jymGODe5+3WXweq4FhqsXArHZXynzukR610Tps3rLP1ENBoota9vk8GibJqmvz2YhkWDnz4AtLxpWUD9GJpO2J0etQWPbwSImh9FUxTwDu7XS3pq8LeaQfjsm5FxPymPygljE0H0+FSrlH4Cg2nt3o+HQ7+cqmItX+QIDAQAB";
        // Decoded anew from the embedded Base64 text on each call.
        return Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
    }

    /**
     * Server time is the last known server time plus the monotonic time elapsed since then.
     * Example: stored 1,000,000 at elapsed 5,000, now elapsed 8,000, so the result is 1,003,000.
     * When nothing is in memory or prefs, or the stored values predate the current boot, the
     * device clock is the base.
     */
    public static long getServerTime() {
        long bsTime = serverTime;
        long bsClock = clockBase;
        if (bsTime <= 0) {
            bsTime = StatPrefs.get("server_time_key",0L);
            bsClock = StatPrefs.get("begin_clock_time_key",0L);
            long lastRestart = StatPrefs.get("mobile_last_restart_time_key",0L);
            long restart = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // Example of the last test: a boot at wall time 1,000,000 with a saved clock of 5,000
            // stores a restart time of 1,000,000. After a reboot at 2,000,000, the new restart
            // value exceeds 1,005,000, so the device clock is used instead.
            if (bsTime <= 0 || bsClock <= 0 || bsClock > SystemClock.elapsedRealtime()
                    || restart > lastRestart + bsClock) {
                bsTime = System.currentTimeMillis();
                bsClock = SystemClock.elapsedRealtime();
            }
        }
        // elapsedRealtime is monotonic, so changes to the device clock after the base was set do
        // not move the result.
        long time = bsTime + (SystemClock.elapsedRealtime() - bsClock);
        return time;
    }

    public static String getSendHost() {
        // When fallbackIp is empty, a built-in default host is returned.
        if (TextUtil.isEmpty(fallbackIp)) {
            return "203.0.113.10";
        }
        return fallbackIp;
    }

    /**
     * A stored URL takes precedence over the built-in default, and requestOnce appends the app id
     * to the result.
     */
    public static String getDynamicUrl() {
        String url = DynamicParamStore.getStoredUrl();
        if (!TextUtil.isEmpty(url)) {
            return url;
        }
        return "https://dw-online.example/api/dynamicParam/v1/app/";
    }
}
