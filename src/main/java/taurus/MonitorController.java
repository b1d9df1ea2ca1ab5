/*
 * Holds one process-wide bit-flag policy that decides which monitoring plugins start and how
 * reported violations are handled. setPolicy stores the policy and starts a new instance of each
 * enabled plugin; the plugins then consult the is...Enabled checks and call a report method. Every
 * report funnels into dispatchViolation, which queues the record with TaskScheduler and then, per
 * output bit, logs it, reflectively calls showStrictModeViolation on the window service, or
 * throws. Until setPolicy runs, the policy is DEFAULT with no bits set, so every check answers
 * false.
 */
package taurus;

import android.content.Context;
import android.util.Log;

import com.taobao.monitor.olympic.plugins.bitmap.OverBitmapPluginImpl;
import com.taobao.monitor.olympic.plugins.block.MainBlockedPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.ActivityLeakedPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.MultiReceiverPluginImpl;
import com.taobao.monitor.olympic.plugins.memleak.MultiServicePluginImpl;
import com.taobao.monitor.olympic.plugins.preferences.SharedPreferencesPluginImpl;

public class MonitorController {

    private static MonitorPolicy policy = MonitorPolicy.DEFAULT;

    public static boolean isBitmapEnabled() {
        return isPolicyEnabled(BITMAP_MONITOR);
    }

    /**
     * None of the report methods checks its own monitor bit, so a record is dispatched even when
     * that monitor is disabled; only the output bits are consulted.
     */
    public static void reportPolicyViolation(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static boolean isSharedPrefsEnabled() {
        return isPolicyEnabled(MonitorController.SHARED_PREFERENCE_MONITOR);
    }

    public static boolean isExtraMonitorEnabled() {
        return isPolicyEnabled(MonitorController.EXTRA_MONITOR);
    }

    public static void reportSharedPrefsViolation(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static void reportExtraViolation(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static boolean isActivityLeakEnabled() {
        return isPolicyEnabled(MonitorController.ACTIVITY_LEAK);
    }

    public static void reportActivityLeak(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static boolean isReceiverLeakEnabled() {
        return isPolicyEnabled(MonitorController.RECEIVER_LEAK);
    }

    public static void reportReceiverLeak(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static boolean isServiceLeakEnabled() {
        return isPolicyEnabled(MonitorController.SERVICE_LEAK);
    }

    public static void reportServiceLeak(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static boolean isMainBlockEnabled() {
        return isPolicyEnabled(MonitorController.MAIN_THREAD_BLOCK);
    }

    public static void reportMainBlock(ViolationInfo info) {
        dispatchViolation(info);
    }

    public static class MonitorPolicy {

        private static final MonitorPolicy DEFAULT = new MonitorPolicy(MonitorController.NONE);

        private final int flags;

        private MonitorPolicy(int flags) {
            this.flags = flags;
        }

        public static class MonitorPolicyBuilder {
            private int flags = NONE;

            /**
             * Sets bits 0 to 7 (value 255), including THREAD_POLICY, for which setPolicy starts no
             * plugin, and leaves output bits 16, 18 and 20 clear; since addFlag is private, a
             * policy from this builder queues violations without logging, dialog or throw.
             */
            public MonitorPolicyBuilder enableAll() {
                addFlag(BITMAP_MONITOR | EXTRA_MONITOR | ACTIVITY_LEAK | RECEIVER_LEAK | SERVICE_LEAK
                        | MAIN_THREAD_BLOCK | SHARED_PREFERENCE_MONITOR | THREAD_POLICY);
                return this;
            }

            private MonitorPolicyBuilder addFlag(int flag) {
                this.flags |= flag;
                return this;
            }

            public MonitorPolicy build() {
                return new MonitorPolicy(flags);
            }
        }
    }

    /**
     * The field is assigned before any plugin starts, so a starting plugin sees the new flags; the
     * lock only serialises plugin start-up between concurrent calls. Each call creates and
     * executes new plugin instances, so a repeated call starts enabled plugins again.
     */
    public static void setPolicy(MonitorPolicy policy) {
        if (policy == null) {
            throw new IllegalArgumentException("Policy must not null");
        }
        //设置开关
        MonitorController.policy = policy;

        synchronized (MonitorController.class) {

            if (isPolicyEnabled(MonitorController.BITMAP_MONITOR)) {
                //超大图检测插件
                new OverBitmapPluginImpl().execute();

            }
            if (isPolicyEnabled(MonitorController.EXTRA_MONITOR)) {
                new ExtraMonitorPlugin().execute();
            }
            if (isPolicyEnabled(MonitorController.SHARED_PREFERENCE_MONITOR)) {
                //SharePreference落盘频率检测插件
                new SharedPreferencesPluginImpl().execute();
            }
            if (isPolicyEnabled(MonitorController.ACTIVITY_LEAK)) {
                //Activity多实例检测插件
                new ActivityLeakedPluginImpl().execute();
            }
            if (isPolicyEnabled(MonitorController.RECEIVER_LEAK)) {
                //Receive多实例检测插件
                new MultiReceiverPluginImpl().execute();
            }
            if (isPolicyEnabled(MonitorController.SERVICE_LEAK)) {
                //service多实例检测插件
                new MultiServicePluginImpl().execute();
            }
            if (isPolicyEnabled(MonitorController.MAIN_THREAD_BLOCK)) {
                //主线程阻塞检测插件
                new MainBlockedPluginImpl().execute();
            }
        }
    }

    /**
     * Queuing comes first and the throw last, so a record reaches TaskScheduler before a
     * THROW_IF_VIOLATION crash, and a log line set by PRINT_TO_LOG is also written first.
     */
    private static void dispatchViolation(ViolationInfo info) {
        //数据收集
        TaskScheduler.getInstance().dispatch(info);
        if (isPolicyEnabled(MonitorController.PRINT_TO_LOG)) {
            //打印log
            logViolation(info);
        }
        if (isPolicyEnabled(MonitorController.PRINT_TO_DIALOG)) {
            //打印dialog
            enableStrictModeDialog();
        }
        if (isPolicyEnabled(MonitorController.THROW_IF_VIOLATION)) {
            //直接崩溃
            throwViolation(info);
        }
    }

    private static void logViolation(ViolationInfo info) {
        Log.d("OlympicPerformanceMode", info.toString());
    }

    /**
     * A stored throwable becomes the cause; otherwise the message, possibly null, becomes the
     * text.
     */
    private static void throwViolation(ViolationInfo info) {
        Throwable throwable = info.getThrowable();
        if (throwable == null) {
            throw new RuntimeException(info.getMessage());
        } else {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * A null windowService means the lookup failed; exceptions from the call are ignored so
     * dispatch continues to the throw step.
     */
    private static void enableStrictModeDialog() {
        try {
            if (ServiceManagerHolder.windowService != null) {
                ServiceManagerHolder.windowService.callMethod("showStrictModeViolation", new Object[]{true});
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True when any bit of the argument is set. With flags 255 from enableAll: BITMAP_MONITOR 1 &
     * 255 = 1, enabled; PRINT_TO_LOG 65536 & 255 = 0, disabled.
     */
    private static boolean isPolicyEnabled(int policy) {
        return (policy & MonitorController.policy.flags) != 0;
    }

    /**
     * The static block runs on first access from enableStrictModeDialog, so the ServiceManager
     * lookup happens once and only when a dialog is requested; on failure the trace is printed and
     * windowService stays null.
     */
    static class ServiceManagerHolder {
        private static Reflector windowService;

        static {
            try {
                Class clazz = Class.forName("android.os.ServiceManager");
                windowService = Reflector.forClass(clazz).callMethod("getSystemService", new Object[]{Context.WINDOW_SERVICE});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private ServiceManagerHolder() {
        }
    }

    // 超大图检测
    private static final int BITMAP_MONITOR = 1 << 0;
    private static final int EXTRA_MONITOR = 1 << 1;
    // Activity泄漏检测，Activity多实例检测
    private static final int ACTIVITY_LEAK = 1 << 2;
    // BroadcastReceiver多实例检测
    private static final int RECEIVER_LEAK = 1 << 3;
    //Service多实例检测
    private static final int SERVICE_LEAK = 1 << 4;
    // 主线程阻塞检测
    private static final int MAIN_THREAD_BLOCK = 1 << 5;
    // SharePreference落盘频率检测
    private static final int SHARED_PREFERENCE_MONITOR = 1 << 6;

    // 线程检测
    private static final int THREAD_POLICY = 1 << 7;

    // 打印log
    private static final int PRINT_TO_LOG = 1 << 16;
    // 系统弹窗
    private static final int PRINT_TO_DIALOG = 1 << 20;
    // Crash
    private static final int THROW_IF_VIOLATION = 1 << 18;

    /**
     * Monitor flags occupy bits 0 to 7 and output flags bits 16, 18 and 20, so no output bit
     * overlaps a monitor bit.
     */
    private static final int NONE = 0;
}
