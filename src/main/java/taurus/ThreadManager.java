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
            this(name, 1);
        }

        NamedThread(String name, int concurrency) {
            executor = Executors.newFixedThreadPool(Math.max(1, concurrency), r -> {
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

    /** The worker of this name running up to {@code concurrency} tasks at once (fixed at its first use). */
    public static NamedThread newThread(String name, int concurrency) {
        return THREADS.computeIfAbsent(name, n -> new NamedThread(n, concurrency));
    }

    public static NamedThread createTask(String name, int concurrency) {
        return newThread(name, concurrency);
    }

    public static NamedThread obtainExecutor(String name, int concurrency) {
        return newThread(name, concurrency);
    }

    /** A worker of the named group; cancel() drops only the tasks given to this worker. */
    public static com.alibaba.doraemon.threadpool.Thread createThread(String name, int concurrency) {
        com.alibaba.doraemon.threadpool.Thread t = new com.alibaba.doraemon.threadpool.Thread(name);
        t.setGroupConcurrents(concurrency);
        return t;
    }

    public static com.alibaba.doraemon.threadpool.Thread createThread(String name) {
        return new com.alibaba.doraemon.threadpool.Thread(name);
    }

    public static NamedThread getWorker(String name) {
        return newThread(name);
    }

    public static NamedThread obtain(String name) {
        return newThread(name);
    }

    /** True on a large screen (sw600dp and up). */
    /** Whether the web core's video player has been installed in the app's "ucplayer" folder. */
    public static boolean isUCPlayerReady(Context context) {
        String[] files = context.getDir("ucplayer", Context.MODE_PRIVATE).list();
        return files != null && files.length > 0;
    }

    public static boolean isTabletDevice(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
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

    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return px2dip(context, px);
    }

    /** The app's version name. */
    public static String getAppVersion(Context context) {
        return AppInfo.getVersionName(context != null ? context : ContextHolder.getContext());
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

    /** The UI locale's name, e.g. "zh_CN" (as Locale.toString writes it). */
    public static String getLanguage() {
        return java.util.Locale.getDefault().toString();
    }

    private static final java.util.concurrent.atomic.AtomicLong UNIQUE_ID = new java.util.concurrent.atomic.AtomicLong();

    /** A number not handed out before in this process. */
    public static long getUniqueId() {
        return UNIQUE_ID.incrementAndGet();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Shows the string resource as a short toast on the main thread. */
    public static void showToast(int resId) {
        Context context = ContextHolder.getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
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

    public static boolean isWifiEnabled() {
        return isWifiOn();
    }

    /** Whether the device looks rooted: an su binary on the usual paths or a test-keys build. */
    public static boolean isRooted(Context context) {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The active network's kind: "wifi", "mobile", another type name, or "none". */
    public static String getNetInfo(Context context) {
        android.net.ConnectivityManager cm = context == null ? null
                : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == android.net.ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase();
    }

    /** Whether there is a connected network; a null context means the app's. */
    public static boolean isNetworkAvailable(Context context) {
        return !"none".equals(getNetType(context));
    }

    /** Whether Wi-Fi is switched on; a null context means the app's. */
    public static boolean isWifiEnabled(Context context) {
        return isWifiOn();
    }

    /** Whether the network (server-assisted) location provider is switched on. */
    public static boolean isServerLocationEnabled() {
        Context context = ContextHolder.getContext();
        android.location.LocationManager lm = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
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

    /** The worker of the group of this name (one task at a time). */
    public static com.alibaba.doraemon.threadpool.Thread get(String name) {
        return getThread(name);
    }

    /** A worker of its own group: its tasks run one after another, apart from other groups. */
    public static com.alibaba.doraemon.threadpool.Thread getAsyncThread(String name) {
        return getThread("async_" + name);
    }

    /** Blocks the calling thread for the given time (not on the main thread). */
    public static void sleep(Context context, long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void pause(Context context, long ms) {
        sleep(context, ms);
    }

    public static boolean isLocationEnabled() {
        Context context = ServiceRegistry.getInstance().getContext();
        android.location.LocationManager lm = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public static boolean isBluetoothEnabled() {
        return DeviceStatus.isEnabled();
    }

    /** True while one of the app's screens is started. */
    public static boolean isAppForeground(Context context) {
        return AppForegroundState.isForeground();
    }

    public static boolean isAppBackground(Context context) {
        return !isAppForeground(context);
    }

    /** Whether pictures may go out at full quality: the active network is not metered. */
    public static boolean isHighQualityPreferred(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null && !cm.isActiveNetworkMetered();
    }

    /**
     * Opens the crop screen on the picture for a result: "file-data" names the cropped file among
     * the app's files ({@code fileName}). The crop keeps the aspect aspectX:aspectY and is scaled
     * to outputX x outputY (either pair -1: free, original size); a PNG keeps its transparency.
     * This crop screen makes no use of {@code fromCamera}.
     */
    public static void startCropActivity(Activity activity, android.net.Uri uri, boolean fromCamera, int requestCode, String fileName,
            int aspectX, int aspectY, int outputX, int outputY, boolean png) {
        android.content.Intent intent = new android.content.Intent(activity, CropImageActivity.class)
                .setData(uri)
                .putExtra(CropImageActivity.EXTRA_FILE_NAME, fileName)
                .putExtra(CropImageActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(CropImageActivity.EXTRA_ASPECT_Y, aspectY)
                .putExtra(CropImageActivity.EXTRA_OUTPUT_X, outputX)
                .putExtra(CropImageActivity.EXTRA_OUTPUT_Y, outputY)
                .putExtra(CropImageActivity.EXTRA_PNG, png);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hides the soft keyboard that {@code view} opened. */
    public static void hideSoftInput(Activity activity, android.view.View view) {
        if (activity == null || view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
