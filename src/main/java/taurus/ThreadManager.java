package taurus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named serial worker threads and small helpers their callers share.
 */
public final class ThreadManager {
    private static final Map<String, NamedThread> THREADS = new ConcurrentHashMap<>();

    private ThreadManager() {
    }

    /** One worker per name: tasks given to the same name run one after another. */
    public static final class NamedThread {
        private final ExecutorService executor;

        NamedThread(String name) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            });
        }

        public void start(Runnable task) {
            executor.execute(task);
        }
    }

    public static NamedThread newThread(String name) {
        return THREADS.computeIfAbsent(name, NamedThread::new);
    }

    /** The pooled worker of the group of this name (one task at a time unless the group allows more). */
    public static com.alibaba.doraemon.threadpool.Thread getThread(String name) {
        return new com.alibaba.doraemon.threadpool.Thread(name);
    }

    /** The client as servers see it: "Android/<os release>/<app version>/<model>". */
    public static String getClientInfo(Context context) {
        return "Android/" + android.os.Build.VERSION.RELEASE + "/" + AppInfo.getVersionName(context)
                + "/" + android.os.Build.MODEL;
    }

    public static int dp2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the activity is shown and not going away. */
    public static boolean isActivityRunning(Activity activity) {
        return isActivityAlive(activity);
    }

    public static void handleError(String code, String msg) {
        Log2.error("common", "ThreadManager", "error " + code + ": " + msg);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Whether the activity is alive and in front (resumed). */
    public static boolean isActivityActive(Activity activity) {
        return isActivityAlive(activity) && activity == ContextHolder.getCurrentActivity();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in pixels; 0 when the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The UI language tag, e.g. "zh-CN". */
    public static String getLanguage() {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Shows a short toast on the main thread. */
    public static void showToast(final String text) {
        final Context context = ContextHolder.getContext();
        if (context == null || text == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show());
    }

    /** Whether Wi-Fi is switched on. */
    public static boolean isWifiOn() {
        Context context = ContextHolder.getContext();
        android.net.wifi.WifiManager wifi = context == null ? null
                : (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Whether Wi-Fi is switched on; a null context means the app's. */
    public static boolean isWifiEnabled(Context context) {
        return isWifiOn();
    }

    /** Whether any location provider (GPS or network) is switched on. */
    public static boolean isLocationServiceEnabled() {
        Context context = ContextHolder.getContext();
        android.location.LocationManager lm = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** "wifi", "mobile", or "none" when there is no connection; a null context means the app's. */
    public static String getNetType(Context context) {
        Context ctx = context != null ? context : ContextHolder.getContext();
        android.net.ConnectivityManager cm = ctx == null ? null
                : (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The device id apps may read: the Android id ("" when none). */
    public static String getImei(Context context) {
        Context ctx = context != null ? context : ContextHolder.getContext();
        String id = ctx == null ? null
                : android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
