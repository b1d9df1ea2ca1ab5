/*
 * Runnable that boots the monitoring stack. It binds OlympicContext to the application, loads
 * stored switches from the olympic SharedPreferences into SwitchConfig, and registers the ANR
 * receiver on every API level. On API 23 and later it rolls a sample. Only a sampled process gets
 * the debug switch, plugin and StrictMode policies, the scheduler's executor and processor, and
 * the optional looper hook. Steps run in this order because later ones read the context and
 * switches loaded first.
 */
package taurus;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OlympicInitTask implements Runnable {

    private final Application application;

    private final Map<String, Object> params;

    public OlympicInitTask(Application application, Map<String, Object> params) {
        if (application == null || params == null) {
            throw new IllegalArgumentException("application or params must not null!");
        }
        this.application = application;
        this.params = params;
    }

    @Override
    public void run() {

        OlympicContext.getInstance().init(application);
        loadSharedPreferences();
        //开启ANR监听
        startAnrMonitor();

        if (Build.VERSION.SDK_INT >= 23) {
            Log.e("OlympicLauncher", "Init Start");
            if (shouldSample()) {
                //初始化debug参数
                initDebugConfig();
                //初始化代码检查工具策略
                initPerformanceMonitors();
                //初始化调度工具
                initTaskScheduler();
                //打开Hook
                startMessageLooperHook();
                Log.e("OlympicLauncher", "Init Success");
            }
        }
    }

    private void startAnrMonitor() {
        if (SwitchConfig.getBoolean("ANRAnalyzer", true)) {
            new AnrMonitor().registerAnrReceiver();
        }
    }

    private void startMessageLooperHook() {
        // The hook plugin starts only when this marker file exists on the device.
        if (new File("/data/local/tmp/.olympic_message_looper_hook").exists()) {
            new MessageLooperHookPlugin().execute();
        }
    }

    private void loadSharedPreferences() {
        // A failure while copying the entries is logged and the remaining init steps still run.
        SharedPreferences sharedPreferences = application.getSharedPreferences("olympic", Context.MODE_PRIVATE);
        try {
            SwitchConfig.putAll((Map<String, Object>) sharedPreferences.getAll());
        } catch (Exception e) {
            OlympicLogger.logException(e);
        }
    }

    /**
     * nextFloat lies in [0, 1), so a rate of 1.0 always samples and 0 never does; a stored
     * OlympicSample value overrides the computed rate.
     */
    private boolean shouldSample() {
        Random random = new Random();
        float sample = getSampleRate();
        OlympicLogger.log("OlympicLauncher", sample);
        //命中灰度
        return random.nextFloat() < SwitchConfig.getFloat("OlympicSample", sample);
    }

    private float getSampleRate() {
        if (getParam("isDebuggable", false) && DebugUtils.isDebugDevice()) {
            return 1.0F;
        }
        String appVersion = getParam("appVersion", "1.0.0.0");
        String[] pieces = appVersion.split("\\.");
        // 1.0.0.0 阶段化
        if (pieces.length > 3) {
            if (pieces[3].length() > 3) {
                return 1.0F;
            }
            // 阶段化
            return SwitchConfig.getFloat("GrayScaleExperiment", 0.005f);
        }
        // release版本 0
        return SwitchConfig.getFloat("Release", 0.0F);
    }

    private void initDebugConfig() {
        HashMap<String, Object> debugMap = new HashMap<>();
        // Stored as the string "true" or "false", not as a Boolean.
        debugMap.put("isDebuggable", String.valueOf(getParam("isDebuggable", false).booleanValue()));
        SwitchConfig.putAll(debugMap);
        OlympicLogger.setDebug(DebugUtils.isDebug());
    }

    private void initPerformanceMonitors() {
        if (SwitchConfig.getBoolean("Performance", true)) {
            PluginConfig.apply(
                    new PluginConfig.PluginPolicy.PluginPolicyBuilder()
                            .enableAll()
                            .build()
            );
        }
        // StrictMode thread policies apply only to the thread that sets them, so this one is set
        // on the main thread, directly or by posting there.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ThreadStrictMode.setThreadPolicy(
                    new ThreadStrictMode.ThreadPolicy.ThreadPolicyBuilder()
                            .detectAll()
                            .build()
            );
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ThreadStrictMode.setThreadPolicy(
                            new ThreadStrictMode.ThreadPolicy.ThreadPolicyBuilder()
                                    .detectAll()
                                    .build()
                    );

                }
            });

        }
        // The VM policy is process-wide, so it is set from the current thread without posting.
        VmStrictMode.VmPolicy.VmPolicyBuilder vmPolicyBuilder = new VmStrictMode.VmPolicy.VmPolicyBuilder();
        vmPolicyBuilder
                .enableNonSdk()
                .enableContentUri()
                .enableClosable()
                .enableRegistration()
                .enableSqlLite();
        VmStrictMode.setVmPolicy(vmPolicyBuilder.build());
    }

    /**
     * Dispatched violations are then processed on OlympicContext's Olympic thread through its
     * executor.
     */
    private void initTaskScheduler() {
        //调度工具设置线程池
        TaskScheduler.getInstance().setExecutor(OlympicContext.getInstance().getExecutor());
        //调度工具设置处理器
        TaskScheduler.getInstance().setProcessor(new ViolationProcessor());
    }

    /**
     * The cast is unchecked: a value of the wrong type fails with ClassCastException where the
     * result is used, so isDebuggable must be a Boolean and appVersion a String; a missing or null
     * value yields the default.
     */
    private <T> T getParam(String key, T defaultValue) {
        Object value = params.get(key);
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }


}
