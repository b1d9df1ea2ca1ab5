/*
 * Turns the running totals reported by the step-counter sensor into per-day step rows in a local
 * database, and uploads the current user's rows to a remote health service. One shared instance
 * keeps two snapshots: the newest accepted reading and the baseline from the last save. The sensor
 * callback and doLocalSave exchange both under the mLatestSteps lock, and the baseline is also
 * kept in shared preferences. onSensorChanged filters each reading; doLocalSave adds the
 * difference to a device row (uid 0) and to the user's row, then advances the baseline. Saving and
 * uploading run as self-rescheduling TaskHandler loops under separate tokens. Status 0 rows hold
 * counted steps; status 1 rows hold the last uploaded counts.
 */
package com.alibaba.lightapp.runtime.plugin.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.lightapp.runtime.database.SqlUtils;
import com.alibaba.lightapp.runtime.database.StepCountObject;
import com.alibaba.lightapp.runtime.idl.HealthIService;
import com.alibaba.lightapp.runtime.idl.model.StepModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.LauncherUtil;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.HiHealthDataQueryOption;
import com.laiwang.idl.client.ServiceFactory;
import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import taurus.UserSessionManager;
import taurus.FeatureSwitchManager;
import taurus.ServiceRegistry;
import taurus.CalendarFactory;
import taurus.LoadCallback;
import taurus.ThreadManager;
import taurus.MonitorManager;
import taurus.DeviceUtil;
import taurus.DateUtil;
import taurus.SharedPrefUtil;
import taurus.StringUtil;
import taurus.TaskHandler;
import taurus.HealthPermissionRequester;
import taurus.PermissionCallback;
import taurus.HealthQueryCallback;
import taurus.HealthDataReader;
import taurus.HealthStepRecord;

public class StepCountManager implements SensorEventListener {
    private static final String TAG = "StepCountManager";
    /**
     * Holds the upload switch written by startUpload; startStepCount and the login broadcast read
     * it to decide whether to start the remote upload loop.
     */
    private static final String PREF_KEY_STEP_COUNTER_UPLOAD = "pref_key_step_counter_upload";
    public static final String TRACE_TAG = "stepcount";
    public static final String STEP_COUNT_MODULE_NAME = "Page_Fitness_Step";
    public static final String STEP_COUNT_EVENT_NAME = "Page_Fitness_Step_-StepCountManager-Event";
    public static final String LOCAL_SENSOR_INFO_CLEARED_EVENT_NAME = "Page_Fitness_Step_-LocalSensorInfoCleared-Event";
    public static final String MAX_SENSOR_STEP_EVENT_NAME = "Page_Fitness_Step_-MaxSensorStep-Event";
    public static final String SPORTS_CONFIG_SWITCH_EVENT_NAME = "Page_Fitness_Step_-StepConfigSwitch-Event";
    public static final String LIGHTAPP_SERVICE_EVENT_NAME = "Page_Fitness_Step_-LightAppService-StepCount";
    public static final String FIRST_STEP_SAVED_EVENT_NAME = "Page_Fitness_Step_-StepFirstlySaved-Event";
    public static final String CROSS_DAY_DELTA_STEP_EVENT_NAME = "Page_Fitness_Step_-CrossDayDeltaSteps-Event";
    public static final String EARLIEST_SENSOR_INFO_EVENT_NAME = "Page_Fitness_Step_-EarliestSensorInfo-Event";
    public static final String KEY_FLUSHSENOR = "flushSensor_enable_flag";
    public static final String SC_SENSOR_RESET_EVENT_NAME = "Page_Fitness_Step_-ScSensorReset-Event";
    private static final String MODULE_NAME = "contact";
    private static final String KEY_NAME = "sports_stop_time";
    /**
     * Sampling period in microseconds, five seconds, passed to registerListener; the Math.max with
     * 3 at both call sites yields this same value.
     */
    private static final int SENSOR_DELAY_US = 5000000;
    /**
     * Used both for day arithmetic in doLocalSave and for the whole-day counts and window starts
     * in doRemoteUploadHistorySteps.
     */
    private static final long MILL_SECONDS_ONE_DAY = 3600L * 24 * 1000;
    /**
     * filterBySteps rejects readings that differ from the baseline by more than ten million steps.
     */
    private static final int MAX_VALID_STEPS = 10000000;
    /**
     * Ceiling for the back-off in performLocalSave, where doubling stops once an interval reaches
     * it. The save interval goes 60, 120, 240, 480, 960, 1920, 3840 seconds, and the default
     * 900-second upload interval goes to 1800, then 3600 seconds.
     */
    private static final long MAX_INTERVAL = 3600L * 1000;
    /**
     * Returned by getTodayStepCounts when counting is unsupported or not running.
     */
    public static final int ERROR_CODE_NOT_SUPPORT = -2;
    /**
     * In onSensorChanged, a drop below the baseline is treated as a sensor reset when the steps
     * per second since the baseline stay under this value.
     */
    private static final float MAX_STEP_PER_SECOND = 3.0f;
    private static final long ONE_HOUR_IN_MILLIS = 3600L * 1000;
    /**
     * Also the minimum gap between re-registrations in flushSensor, and the gap after boot a
     * baseline needs before the max-step event is sent.
     */
    private static final long ONE_MIN = 60000L;
    /**
     * Minimum gap between trace lines for raw sensor readings.
     */
    private static final long DEFAULT_LOGGED_DURATION = 5 * ONE_MIN;
    private static final String SIMPLE_CLASS_NAME = "StepCountManager";
    private static final String OPEN_HWHEALTH_PERMISIONN = "open_health_permission";
    private static final String HWHEALTH_PACKAGE = "com.huawei.health";
    /**
     * Created once by getInstance and kept for the process; it holds the Context from the first
     * call.
     */
    private static StepCountManager sInstance;
    private Context mContext;
    /**
     * These tokens tag the runnables posted on TaskHandler, so removeCallbacksAndMessages cancels
     * only the local-save loop or only the upload loop.
     */
    private static final String TOKEN_LOCAL_SAVE_RUNNABLE = "token_local_save_runnable";
    private static final String TOKEN_REMOTE_UPLOAD_RUNNABLE = "token_remote_upload_runnable";
    /**
     * Set when registerListener succeeds in startStepCount and cleared when it fails; reported as
     * sensorInitialized.
     */
    private boolean mSystemSensorRegistered;
    /**
     * Keeps startStepCount from registering a second time, and tells stopStepCount to run a final
     * forced save.
     */
    private boolean mStepCountingStarted;

    private SensorManager mSensorManager;
    private Sensor mStepCountSensor;

    /**
     * Current delay between remote uploads in milliseconds. It doubles while saves find no new
     * steps and is restored to mUploadIntervalCloudSetting after a real save.
     */
    private long mRemoteUploadInterval = 900000L;
    /**
     * Current delay between local saves; idle checks double it and a save with new steps resets it
     * to one minute.
     */
    private long mLocalSaveInterval = 60000L;
    /**
     * Configured upload interval: seconds from shared preferences or from the interval broadcast,
     * multiplied by 1000.
     */
    private long mUploadIntervalCloudSetting = 900000L;
    /**
     * Newest accepted raw sensor total and the time it arrived. Its monitor also guards
     * mLastSavedSteps, and its totalSteps is set to 0 when a reading is rejected.
     */
    private volatile StepCountObject mLatestSteps = new StepCountObject();
    /**
     * Baseline total at the last save; a totalSteps of -1 means no baseline yet. The next save
     * counts the difference between this and mLatestSteps.
     */
    private volatile StepCountObject mLastSavedSteps = new StepCountObject();
    /**
     * Set by the first accepted reading when a cold upload is due, so the next performLocalSave
     * does not skip even though no steps were added. It is cleared after any save that does not
     * skip.
     */
    private boolean mInitialSave;
    /**
     * Once the reading is this far above the baseline, onSensorChanged asks for a save at once
     * instead of waiting for the interval. For example, baseline 5,000 and reading 5,100 trigger
     * it.
     */
    private static final int STEPS_UPDATE_THRESHOLD = 100;
    /**
     * Called with true when the upload path completes or has nothing to send, and with false when
     * no user is logged in or the request fails.
     */
    public interface StepUploadCallback {
        void onStepsUploaded(boolean force);
    }
    /**
     * Carries the result of doRemoteUploadHistorySteps back to remoteUploadHistorySteps.
     */
    public interface UploadRequestCallback{
        void onUploadSuccessfully(boolean force);
        void onUploadFailedly(String s, String s1, Throwable throwable);
    }
    private static final String PREF_KEY_STEP_LAST_UPLOAD_HISTORY_TIME = "pref_key_step_last_upload_history_time";
    private static final String PREF_KEY_STEP_LAST_SAVED_STEP_TIME = "pref_key_step_last_saved_step_time";
    private static final String PREF_KEY_STEP_LAST_SAVED_STEP_TOTALSTEP = "pref_key_step_last_saved_step_totalstep";
    /**
     * Wall time of the last successful upload, persisted in preferences; its date is the start day
     * for the next history window.
     */
    private long mHistoryUploadTime;
    private static final String PREF_KEY_STEP_LAST_COLD_UPLOAD_TIME = "pref_key_step_last_cold_upload_time";
    /**
     * A forced upload at start-up or on the first reading happens only when more than three
     * minutes have passed since the stored cold-upload time.
     */
    private static final int COLD_UPLOAD_INTERVAL_MILLIS = 3 * 60 * 1000;

    /**
     * Non-null while the receivers from initReceiver are registered. initReceiver returns early
     * when it is set, and stopStepCount clears it after unregistering.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    private static final int REMOTE_UPLOAD_INTERVAL_SECS = 15 * 60;
    private static final long DEFAULT_REMOTE_UPLOAD_INTERVAL = REMOTE_UPLOAD_INTERVAL_SECS * 1000;
    private static final long DEFAULT_LOCAL_SAVE_INTERVAL = 1 * 60 * 1000;
    /**
     * Result of filterBySteps for the most recent reading, exposed as lastStepsInvalid in the
     * status JSON.
     */
    private boolean mLastStepsInvalid = false;
    //判断用户是否首次获取记录并上传
    private boolean mHistoryStepUploaded = true;
    /**
     * Wall time of the last traced sensor reading, which limits those traces to one per five
     * minutes.
     */
    private long mLastLoggedTime = 0;
    private static final String DAILY_STEP_HW_CHANNEL = "Page_Fitness_CHANNEL-Event";
    private static final String DAILY_STEP_EVENT_NAME = "Page_Fitness_Step_-Daily_Step_Info-Event";
    /**
     * Reused by onSensorChanged, under the mLatestSteps lock, to compute the midnight of each
     * reading.
     */
    private Calendar mCurrentSensorCalendar = CalendarFactory.create();
    /**
     * flushSensor uses this to re-register at most once a minute.
     */
    private long mLastFlushSensorTime = 0;
    /**
     * Wall time of the last save that passed the 60-second throttle in performLocalSave.
     */
    private long mLastScheduleSavedTime = 0;
    /**
     * Wall time of the last daily stats event; remoteUploadHistorySteps sends one at most every 30
     * minutes.
     */
    private long mLastReportTime = 0;

    /**
     * reset() restores the persisted baseline, so counting continues across process restarts
     * instead of starting again from the current sensor total.
     */
    private StepCountManager(Context context) {
        mContext = context;
        RuntimeTrace.trace("step", TRACE_TAG, "StepCountManager Init");
        reset();
    }

    /**
     * Logs only in debug running mode when the tag is loggable at DEBUG, and writes at error
     * level.
     */
    public static void log(String s) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.e(TAG, "log: " + s);
        }
    }

    /**
     * Needs API 19 or higher and the step-counter system feature; any throwable from the feature
     * check counts as unsupported.
     */
    public static boolean isSupportStepCount(Context context) {
        final int apiLevel = Build.VERSION.SDK_INT;
        boolean hasTypeStepCounterFeature = false;
        if (apiLevel >= Build.VERSION_CODES.KITKAT) {
            PackageManager pm = context.getPackageManager();
            try {
                hasTypeStepCounterFeature = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
            } catch (Throwable e) {
                // ignore
            }
        }

        return hasTypeStepCounterFeature;
    }

    /**
     * Lazily creates the single instance under the class lock; later calls ignore their context
     * argument.
     */
    public synchronized static StepCountManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StepCountManager(context);
        }

        return sInstance;
    }

    /**
     * Restores the baseline from shared preferences and clears the latest reading, so the next
     * reading is compared against the saved total and time.
     */
    private void reset() {
        mLastSavedSteps.reset();
        mLastSavedSteps.totalSteps = -1;
        mLastSavedSteps.timestamp = SharedPrefUtil.getLong(mContext, PREF_KEY_STEP_LAST_SAVED_STEP_TIME);
        mLastSavedSteps.totalSteps = SharedPrefUtil.getInt(mContext,PREF_KEY_STEP_LAST_SAVED_STEP_TOTALSTEP, -1);
        mLatestSteps.reset();
        mHistoryUploadTime = SharedPrefUtil.getLong(mContext, PREF_KEY_STEP_LAST_UPLOAD_HISTORY_TIME);
        // -1 here means no total was ever persisted or preferences were cleared. The event records
        // this, and the first positive reading then becomes the baseline.
        if (mLastSavedSteps.totalSteps == -1){
            Map<String, String> kv = new ArrayMap<String, String>(1);
            kv.put("local_info_cleared", "true");
            ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, LOCAL_SENSOR_INFO_CLEARED_EVENT_NAME, kv);
        }
        RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                new String[]{"reset(),lastSavedSteps:",
                        String.valueOf(mLastSavedSteps.totalSteps),
                        " lastSavedTime:",
                        String.valueOf(mLastSavedSteps.timestamp),
                        " mLatestSteps:",
                        String.valueOf(mLatestSteps.totalSteps),
                        " mLatestTime:",
                        String.valueOf(mLatestSteps.timestamp)
                }));
    }

    /**
     * URL-decodes the string as UTF-8, parses it as a media id and returns its sequence. Empty
     * input, or a failure in either decoding step, yields -1.
     */
    private long decodeUid(String encodedId) {
        long storedUid = -1;
        if (!TextUtils.isEmpty(encodedId)) {
            try {
                storedUid = MediaIdManager.transferToMediaIdObj(URLDecoder.decode(encodedId, "UTF-8")).getSequence();
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException impossible) {
                impossible.printStackTrace();
            }
        }

        return storedUid;
    }

    /**
     * Stores the switch first so later starts honour it. With a sensor, true posts an immediate
     * forced save that chains into an immediate upload and receives the callback. false only
     * cancels the pending upload; local saving continues. Without a sensor, the step count service
     * is started instead and the callback is not called.
     */
    public void startUpload(boolean startOrStop, StepUploadCallback callback) {
        log("startUpload...");
        // save switch into sp
        SharedPrefUtil.putBoolean(PREF_KEY_STEP_COUNTER_UPLOAD, startOrStop);

        if (mStepCountSensor != null) {
            if (startOrStop) {
                scheduleNextLocalSave(true, true, callback);
            } else {
                TaskHandler.get().removeCallbacksAndMessages(TOKEN_REMOTE_UPLOAD_RUNNABLE);
            }
        } else {
            RuntimeTrace.trace("step", TRACE_TAG, "mStepCountSensor==null");
            LightAppRuntimeReverseInterface.getInterfaceImpl().startStepCountService();
        }

        log("upload switch:" + String.valueOf(startOrStop));
        RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                new String[]{"upload switch:",
                        String.valueOf(startOrStop)
                }));
    }

    /**
     * Returns true at once when counting has already started. It returns false when the
     * health_step_count switch is off, the sensor service is missing, no step-counter sensor
     * exists or registration fails.
     */
    public boolean startStepCount() {
        //feature switch
        if (!ContactInterface.getInterfaceImpl().getConfigSwitch("health_step_count", true)) {
            log("startStepCount功能关闭");
            return false;
        }
        log("startStepCount调用");
        RuntimeTrace.trace("step", TRACE_TAG,"startStepCount调用");
        if (isStepCountingStarted()) {
            return true;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager == null) {
            RuntimeTrace.trace("step", TRACE_TAG,"manager is null");
            return false;
        }
        // A throwing lookup leaves mStepCountSensor unchanged; if it is null, registration is
        // skipped and success stays false.
        try{
            mStepCountSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }catch (Exception e){
            RuntimeTrace.trace("step", TRACE_TAG,"get default sensor fail");
        }

        boolean success = false;
        if (mStepCountSensor != null) {
            success = mSensorManager.registerListener(this, mStepCountSensor, Math.max(SENSOR_DELAY_US, 3));
        }

        if (success) {
            RuntimeTrace.trace("step", TRACE_TAG,"mStepCountSensor Register success");
            // Re-reads the baseline persisted by the last save or stop, and clears any stale
            // latest reading before new readings arrive.
            reset();
            // The first save runs after mLocalSaveInterval; each save then schedules the next one.
            scheduleNextLocalSave(false);
            // Uploads start only for a logged-in user who turned the switch on.
            // updateUploadInterval may already reschedule the loop if the configured interval
            // changed.
            if (UserSessionManager.get().getUserId() > 0 && SharedPrefUtil.getBoolean(PREF_KEY_STEP_COUNTER_UPLOAD)) {
                updateUploadInterval();
                // After ten seconds, a forced upload runs only if more than three minutes have
                // passed since the last cold upload. Storing the time here keeps the first-reading
                // path in onSensorChanged from uploading again within that window.
                TaskHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (startInitialUpload()) {
                            scheduleNextRemoteUpload(true);
                            SharedPrefUtil.putLong(mContext, PREF_KEY_STEP_LAST_COLD_UPLOAD_TIME, getCurrentTimeMillis());
                            RuntimeTrace.trace("step", TRACE_TAG, "initial delay upload");
                            MonitorManager.get().commitRateFail("H5", "stepcount", "initial-delay-upload", "initial-delay-upload");
                        }
                    }
                }, 10000l);
            }
            initReceiver();
            mStepCountingStarted = true;
            mSystemSensorRegistered = true;
            RuntimeTrace.trace("step", TRACE_TAG, "step count started!!");
            // The database trim runs on a worker thread so the call stays off the caller's thread.
            ThreadManager.getThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    if (SqlUtils.getInstance().reduceTableCapacity()) {
                        RuntimeTrace.trace("step", TRACE_TAG, "shrink db capacity");
                    }
                }
            });
        } else {
            // mStepCountingStarted stays false, so the next call tries to register again.
            mSystemSensorRegistered = false;
            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitCountEvent("DD", "step_register_error", 1.0);
            RuntimeTrace.trace("step", TRACE_TAG, "error register sensor");
        }

        return success;
    }

    /**
     * True when more than COLD_UPLOAD_INTERVAL_MILLIS have passed since the stored cold-upload
     * time. For example, stored 10:00:00 and now 10:02:00 give 120,000 ms, which is not enough.
     */
    private boolean startInitialUpload() {
        final long lastColdUploadTime = SharedPrefUtil.getLong(mContext, PREF_KEY_STEP_LAST_COLD_UPLOAD_TIME);
        return getCurrentTimeMillis() - lastColdUploadTime > COLD_UPLOAD_INTERVAL_MILLIS;
    }

    /**
     * One receiver object serves two registrations: a local broadcast for interval updates, and an
     * unexported context receiver for login and logout. The early return keeps repeated starts
     * from registering twice.
     */
    private void initReceiver() {
        if (mBroadcastReceiver != null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.workapp.user.login".equals(intent.getAction())) {
                    // On login, today's user row is raised to the server's count if that is
                    // higher, and an upload runs at once if uploads are switched on.
                    syncUserStepsFromRemote();
                    boolean bOpened = SharedPrefUtil.getBoolean(PREF_KEY_STEP_COUNTER_UPLOAD);
                    if(bOpened){
                        scheduleNextRemoteUpload(true);
                    }
                    RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                            "login,",String.valueOf(bOpened) }));
                } else if ("com.workapp.user.logout".equals(intent.getAction())) {
                    // Logout stops the upload loop. Device rows keep being saved, but
                    // updateUserStep adds nothing while no user is logged in.
                    TaskHandler.get().removeCallbacksAndMessages(TOKEN_REMOTE_UPLOAD_RUNNABLE);
                    RuntimeTrace.trace("step", TRACE_TAG, "logout");
                } else if ("com.workapp.step.upload.interval.UPDATED".equals(intent.getAction())) {
                    // The extra is in seconds, with 900 as the default; for example, 600 becomes
                    // 600,000 ms. The pending upload keeps its old delay, and the new value
                    // applies from the next scheduling.
                    final int interval = intent.getIntExtra("intent_key_step_upload_interval", REMOTE_UPLOAD_INTERVAL_SECS);
                    mUploadIntervalCloudSetting = interval*1000;
                    mRemoteUploadInterval = mUploadIntervalCloudSetting;
                    RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                            "upload interval updated",
                            String.valueOf(mUploadIntervalCloudSetting) }));
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.step.upload.interval.UPDATED");
        // Interval updates come through LocalBroadcastManager, so only broadcasts sent inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(ServiceRegistry.get().getContext()).registerReceiver(mBroadcastReceiver, intentFilter);

        IntentFilter userIntentFilter = new IntentFilter();
        userIntentFilter.addAction("com.workapp.user.login");
        userIntentFilter.addAction("com.workapp.user.logout");
        // Login and logout are received through a context registration marked not exported, so
        // other apps cannot deliver them.
        ServiceRegistry.get().getContext().registerReceiver(mBroadcastReceiver, userIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Reads the interval in seconds from preferences, default 900. It is adopted only when it
     * differs from the current interval, and then the pending upload is replaced by one after the
     * new delay. For example, a stored 1800 against a current 900,000 ms reschedules at 1,800,000
     * ms.
     */
    private void updateUploadInterval() {
        mUploadIntervalCloudSetting = SharedPrefUtil.getInt(mContext, "intent_key_step_upload_interval", REMOTE_UPLOAD_INTERVAL_SECS)*1000;
        if (mUploadIntervalCloudSetting != mRemoteUploadInterval) {
            mRemoteUploadInterval = mUploadIntervalCloudSetting;
            scheduleNextRemoteUpload(false);
            RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(new String[]{
                    "upload interval:",String.valueOf(mRemoteUploadInterval) }));
        }
    }

    /**
     * Unregisters the sensor listener and both receivers and cancels both loops. The final forced
     * save is posted after the cancellation, so it is not removed; it counts steps since the last
     * save and chains into an immediate upload. mSensorManager is kept, so
     * isSystemSensorRegistered turns false only through the nulled sensor.
     */
    public void stopStepCount() {
        if (mSensorManager != null && mStepCountSensor != null) {
            mSensorManager.unregisterListener(this, mStepCountSensor);
            mStepCountSensor = null;
        }

        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(ServiceRegistry.get().getContext()).unregisterReceiver(mBroadcastReceiver);
            ServiceRegistry.get().getContext().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        TaskHandler.get().removeCallbacksAndMessages(TOKEN_LOCAL_SAVE_RUNNABLE);
        TaskHandler.get().removeCallbacksAndMessages(TOKEN_REMOTE_UPLOAD_RUNNABLE);

        if(mStepCountingStarted){
            scheduleNextLocalSave(true, true, null);
            mStepCountingStarted=false;
        }
        RuntimeTrace.trace("step", TRACE_TAG, "step count stopped");
    }

    /**
     * Runs for each sensor event. All work on the two snapshots holds the mLatestSteps lock, which
     * doLocalSave also takes to copy them.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null || sensorEvent.sensor == null || sensorEvent.values == null || sensorEvent.values.length <= 0) {
            return;
        }
        // Events from other sensor types are ignored.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {

            synchronized (mLatestSteps) {
                // The sensor reports its total as a float; it is truncated to int.
                final int sensorStep = (int) sensorEvent.values[0];
                long sensorTimeStamp = getCurrentTimeMillis();
                // The absolute value means that a wall clock moved backwards still produces a
                // trace.
                if (Math.abs(sensorTimeStamp - mLastLoggedTime) > DEFAULT_LOGGED_DURATION){
                    RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                            "sensorStep:",String.valueOf(sensorStep),
                            " timeStamp:",String.valueOf(sensorTimeStamp)}));
                    mLastLoggedTime =sensorTimeStamp;
                }
                //步数和有效性检查
                mLastStepsInvalid = filterBySteps(sensorStep);
                // A rejected reading sets the latest total to 0. performLocalSave then skips
                // unless mInitialSave is set, and the next reading passes the backward check
                // because it is compared with 0.
                if (mLastStepsInvalid) {
                    mLatestSteps.totalSteps = 0;
                    return;
                }

                mLatestSteps.reset();
                mLatestSteps.totalSteps = sensorStep;
                // The acceptance time comes from getCurrentTimeMillis, not from the event's own
                // timestamp.
                mLatestSteps.timestamp = getCurrentTimeMillis();
                //首次存储，存储一次步数，且上传一次
                if (mLastSavedSteps.totalSteps < 0) {
                // Without a baseline, the first positive reading becomes the baseline with a delta
                // of 0, so steps the sensor counted earlier are not credited to today. A reading
                // of 0 leaves the baseline at -1.
                if (mLatestSteps.totalSteps > 0) {
                        mLastSavedSteps.totalSteps = mLatestSteps.totalSteps;
                        mLastSavedSteps.timestamp = mLatestSteps.timestamp;
                        RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                                "save for the first:", String.valueOf(mLastSavedSteps.totalSteps),", ", String.valueOf(mLatestSteps.totalSteps) }));
                        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        ddStringBuilder.append("sensorStep").append(mLatestSteps.totalSteps).append("#curTime").append(mLatestSteps.timestamp);
                        Map<String, String> kv = new ArrayMap<String, String>(1);
                        kv.put("first_saved_sensor", ddStringBuilder.toString());
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, FIRST_STEP_SAVED_EVENT_NAME, kv);
                        // Only when a cold upload is due does this first reading force a save,
                        // which writes rows with nothing added and then uploads. The stored time
                        // blocks the delayed start-up upload for three minutes.
                        if (startInitialUpload()) {
                            mInitialSave = true;
                            scheduleNextLocalSave(true, true, null);
                            SharedPrefUtil.putLong(mContext, PREF_KEY_STEP_LAST_COLD_UPLOAD_TIME, getCurrentTimeMillis());
                            RuntimeTrace.trace("step", TRACE_TAG, "initial force upload");
                        }
                    }
                } else if (mLatestSteps.totalSteps < mLastSavedSteps.totalSteps) {
                    // A reading below the baseline can still get here, because filterBySteps
                    // rejects drops only against mLatestSteps, not against the baseline. The
                    // feature switch chooses between reset detection and simply adopting the new
                    // total.
                    boolean enableFlag = FeatureSwitchManager.get().isEnabled("f_sports_sc_reset_strategy_enable");
                    RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                            new String[]{"weird sensor step:",
                                    String.valueOf(mLastSavedSteps.totalSteps),", ",
                                    String.valueOf(mLatestSteps.totalSteps),
                                    ", enableFlag:",
                                    String.valueOf(enableFlag)
                            }));
                if (enableFlag){
                        // Seconds since the baseline, as an int. The rate below divides the whole
                        // current total, not a difference, by it, using integer division.
                        final int timeStampDiff = (int) ((mLatestSteps.timestamp - mLastSavedSteps.timestamp) / 1000);
                        float stepPerSecond = 0.f;
                        if(timeStampDiff != 0)
                            stepPerSecond = mLatestSteps.totalSteps / timeStampDiff;

                        RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                                new String[]{"sensor reset or backward,lastStepInfo:",
                                        mLastSavedSteps.toString(),
                                        ", mLatestStepInfo:",
                                        mLatestSteps.toString(),
                                        " stepPerSec:",
                                        String.valueOf(stepPerSecond)
                                }));
                        // A low rate means the total restarted early enough to be plausible.
                        // Baseline 12,000 at 08:00 and a reading of 500 at 09:00 give 500 / 3600 =
                        // 0, a reset; a reading of 200 after 10 seconds gives 20, which is not.
                        if (timeStampDiff != 0 && stepPerSecond < MAX_STEP_PER_SECOND) {//识别为传感器重启

                        // getSysResetTime gives the wall-clock boot time. When the baseline is
                        // more than a minute after boot, its total is reported as the largest
                        // value the sensor reached before the reset.
                        long sysResetTime = getSysResetTime();
                        // 重启时间超过SysResetTime1分钟则认为是最长一次重启时间
                        if (mLastSavedSteps.timestamp - sysResetTime > ONE_MIN) {
                            Map<String, String> kv = new ArrayMap<String, String>(1);
                            kv.put("max_sensor_step", String.valueOf(mLastSavedSteps.totalSteps));
                            ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, MAX_SENSOR_STEP_EVENT_NAME, kv);
                        }

                            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        ddStringBuilder.append("lastSensorStep:").append(mLastSavedSteps.totalSteps).append("#lastTime:").append(mLastSavedSteps.timestamp).append("#")
                                .append("curSensorStep:").append(mLatestSteps.totalSteps).append("#curTime:").append(mLatestSteps.timestamp);
                            Map<String, String> kv = new ArrayMap<String, String>(1);
                        kv.put("sensor_reset_step_info", ddStringBuilder.toString());
                            ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, SC_SENSOR_RESET_EVENT_NAME, kv);
                        // With the baseline at 0, the next save counts every step since the reset,
                        // such as the 500 above.
                        mLastSavedSteps.totalSteps = 0;

                        } else {//步数减少、并非是传感器重启导致的步数减少
                            // Not a reset: the baseline drops to the current total, so the steps
                            // between the two values are never counted.
                            mLastSavedSteps.totalSteps = mLatestSteps.totalSteps;
                            mLastSavedSteps.timestamp = mLatestSteps.timestamp;
                        }
                    } else {
                        // With the switch off, the new total is adopted the same way, without a
                        // rate check.
                        mLastSavedSteps.totalSteps = mLatestSteps.totalSteps;
                        mLastSavedSteps.timestamp = mLatestSteps.timestamp;
                    }
                    // Persisting here keeps the adjusted baseline if the process ends before the
                    // next save.
                    doSaveLastSensorStepToSp(mLastSavedSteps);
                }
                // When the baseline predates today's midnight, a save is requested so doLocalSave
                // can close the earlier day. The exception is when no steps were added since the
                // baseline.
                boolean bSaveForNewDay = false;
                if (mLastSavedSteps.totalSteps <= mLatestSteps.totalSteps && mCurrentSensorCalendar != null) {
                    mCurrentSensorCalendar.setTimeInMillis(sensorTimeStamp);
                    mCurrentSensorCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    mCurrentSensorCalendar.set(Calendar.MINUTE, 0);
                    mCurrentSensorCalendar.set(Calendar.SECOND, 0);
                    mCurrentSensorCalendar.set(Calendar.MILLISECOND, 0);
                    // For example, a baseline at 23:40 yesterday and a reading at 07:00 today.
                    if(mLastSavedSteps.timestamp < mCurrentSensorCalendar.getTimeInMillis()){
                        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        ddStringBuilder.append("lastSensorStep:").append(mLastSavedSteps.totalSteps).append("#lastTime:").append(mLastSavedSteps.timestamp).append("#")
                                .append("curSensorStep:").append(mLatestSteps.totalSteps).append("#curTime:").append(mLatestSteps.timestamp);
                        Map<String, String> kv = new ArrayMap<String, String>(1);
                        kv.put("cross_day_first_sensor_info", ddStringBuilder.toString());
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, EARLIEST_SENSOR_INFO_EVENT_NAME, kv);
                        // No steps since the baseline. When isSwitchOpened is true, the baseline's
                        // time moves to now with the same total, so the next save files its rows
                        // under today. The baseline is persisted either way.
                        if(mLastSavedSteps.totalSteps == sensorStep){
                            bSaveForNewDay = false;
                            RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                                    "new day coming,localStep uploaded:", String.valueOf(mLastSavedSteps.totalSteps), ", sensorStep:"+String.valueOf(sensorStep)," sensorTime:"+String.valueOf(sensorTimeStamp)}));
                            if(isSwitchOpened()){
                            mLastSavedSteps.totalSteps = sensorStep;
                            mLastSavedSteps.timestamp = sensorTimeStamp;
                            }
                            doSaveLastSensorStepToSp(mLastSavedSteps);
                        } else {
                            bSaveForNewDay = true;
                        }
                    }
                }

                // An unforced immediate save; performLocalSave still defers it if the previous
                // save was less than 60 seconds ago.
                if ((mLatestSteps.totalSteps - mLastSavedSteps.totalSteps >= STEPS_UPDATE_THRESHOLD || bSaveForNewDay )) {
                    scheduleNextLocalSave(true);
                }
            }

            log("onSensorChanged: " + mLatestSteps.totalSteps );
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}

    /**
     * Returns true to reject a reading. In order, it checks for: a negative total or a jump of
     * more than MAX_VALID_STEPS from the baseline; a rise over the baseline at 8 or more steps per
     * second; and a total below the latest accepted one. The long cast keeps the difference from
     * overflowing int.
     */
    private boolean filterBySteps(final int sensorStep) {
        if (sensorStep < 0 ||
                Math.abs((long) sensorStep - mLastSavedSteps.totalSteps) > MAX_VALID_STEPS) {
            RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                    new String[]{"invalid step: ",
                            String.valueOf(sensorStep),
                            " : ",
                            String.valueOf(mLastSavedSteps.totalSteps)
                    }));
            return true;
        }

        // Applies only when a baseline time and total exist, and only to rises. Baseline 1,000 and
        // 9,000 after 900 seconds give 8000 / 900 = 8, which is rejected; 8,000 gives 7, which
        // passes. The baseline does not move on rejection, so a later reading can pass once the
        // average rate falls.
        if (mLastSavedSteps.timestamp > 0 && mLastSavedSteps.totalSteps >= 0 && sensorStep > mLastSavedSteps.totalSteps) {
            final long timeStampDiff = (getCurrentTimeMillis() - mLastSavedSteps.timestamp) / 1000;
            if (timeStampDiff > 0) {
                // 步数不合理  认为无效步数
                final long step_rate = (sensorStep - mLastSavedSteps.totalSteps) / timeStampDiff;
                if (step_rate >= 8) {
                    RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(new String[]{
                                    "Step rate over limit: ",
                                    String.valueOf(step_rate)}));
                    return true;
                }
            }
        }

        if (sensorStep < mLatestSteps.totalSteps) {
            // on these devices a previous value of 65535 is not counted as a backward step
            if ((DeviceUtil.isBrandA() || DeviceUtil.isBrandB()) && mLatestSteps.totalSteps == 0xFFFF) {
                return false;
            }
            // Backward readings are reported to statistics and monitoring before they are
            // rejected.
            Map<String, String> kv = new ArrayMap<String, String>(1);
            kv.put("filterbysteps_sensorstep_backward", StringUtil.join(new String[]{"sensorStepBackward:late=", String.valueOf(mLatestSteps.totalSteps), " sensorStep=", String.valueOf(sensorStep)}));
            ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, STEP_COUNT_EVENT_NAME, kv);
            RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(new String[]{
                    "ignore backward sensor step:",
                    String.valueOf(mLastSavedSteps.totalSteps), ", ",
                    String.valueOf(mLatestSteps.totalSteps), ", ",
                    String.valueOf(sensorStep)}));
            MonitorManager.get().commitRateFail("H5", "stepcount", "backward-sensor-step", "backward-sensor-step");
            return true;
        }

        return false;
    }

    /**
     * Returns ERROR_CODE_NOT_SUPPORT unless the feature exists and counting is running. Otherwise
     * it returns the newest status 0 row of today for the current user, or 0 if there is none. The
     * database is read on the calling thread.
     */
    public int getTodayStepCounts() {
        if (!isSupportStepCount(mContext) || mSensorManager == null || mStepCountSensor == null || !mStepCountingStarted) {
            return ERROR_CODE_NOT_SUPPORT;
        }

        final Calendar calendar = CalendarFactory.create();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        final int year = calendar.get(Calendar.YEAR);

        final List<StepCountObject> deviceSteps =
                SqlUtils.getInstance().getStepsByDayOfYear(year, calendar.get(Calendar.DAY_OF_YEAR));
        StepCountObject stepCount = findStepCount(deviceSteps, 0, UserSessionManager.get().getUserId());

        return stepCount != null ? stepCount.steps : 0;
    }

    /**
     * Reports today's counted and uploaded rows for the current user, plus sensor and interval
     * state. Any exception stops the filling, and the partly built object is returned.
     */
    public JSONObject getCountingStatusObject() {
        RuntimeTrace.trace("step", TRACE_TAG,"getStep local");
        JSONObject result = new JSONObject();
        try {
            final Calendar calendar = CalendarFactory.create();
            calendar.setTimeInMillis(getCurrentTimeMillis());
            final List<StepCountObject> deviceSteps =
                    SqlUtils.getInstance().getStepsByDayOfYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
            StepCountObject stepCount = findStepCount(deviceSteps, 0, UserSessionManager.get().getUserId());
            StepCountObject uploadCount = findStepCount(deviceSteps, 1, UserSessionManager.get().getUserId());

            result.put("support", isSupportStepCount(mContext));
            result.put("stepCount", stepCount != null ? stepCount.steps : 0);
            result.put("lastUploadCount", uploadCount != null ? uploadCount.steps : 0);
            result.put("lastUploadTime", uploadCount != null ? uploadCount.timestamp : 0);
            result.put("countingStarted", isStepCountingStarted());
            result.put("sensorInitialized", isSystemSensorRegistered());
            result.put("uploadInterval", getUploadInterval());
            result.put("saveInterval", getSaveInterval());
            result.put("lastStepsInvalid", mLastStepsInvalid);
        } catch (Exception e) {
            RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                    new String[]{"getCountingStatusObject exception ",
                            e.getMessage()}));
        }
        return result;
    }

    private long getUploadInterval() {
        return mRemoteUploadInterval;
    }

    private long getSaveInterval() {
        return mLocalSaveInterval;
    }

    /**
     * Removing first keeps at most one save pending. The run time is on the
     * SystemClock.uptimeMillis clock, either now or after mLocalSaveInterval.
     */
    private void scheduleNextLocalSave(final boolean now, final boolean force, final StepUploadCallback callback) {
        long delay = now ? 0 : getSaveInterval();
        TaskHandler.get().removeCallbacksAndMessages(TOKEN_LOCAL_SAVE_RUNNABLE);
        TaskHandler.get().postAtTime(new Runnable() {
            @Override
            public void run() {
                performLocalSave(force, callback);
            }
        }, TOKEN_LOCAL_SAVE_RUNNABLE, SystemClock.uptimeMillis()+delay);
    }

    private void scheduleNextLocalSave(final boolean now ) {
        scheduleNextLocalSave(now, false, null);
    }

    /**
     * A call skips when there are no new steps and no pending initial save; otherwise it saves.
     * Idle checks double both intervals up to MAX_INTERVAL, and a real save restores the defaults.
     * The database work runs in doLocalSave on a worker thread, which schedules the next save
     * itself; the other paths reschedule here.
     */
    private void performLocalSave(final boolean force, final StepUploadCallback callback) {
        boolean skip = false;
        // For example, latest 5,000 and baseline 5,000 skip; this moves the save interval from 60
        // to 120 seconds and the upload interval from 900 to 1,800 seconds.
        if (!mInitialSave && (mLatestSteps.totalSteps <= 0 || mLatestSteps.totalSteps <= mLastSavedSteps.totalSteps)) {
            skip = true;
            // increase save interval, limited to 1 hour
            if (mLocalSaveInterval < MAX_INTERVAL) {
                    mLocalSaveInterval *= 2;
            }

            if (mRemoteUploadInterval < MAX_INTERVAL) {
                    mRemoteUploadInterval *= 2;
            }

            log("skip local save, next check in " + mLocalSaveInterval);
            scheduleNextLocalSave(false);
        } else {
            mLocalSaveInterval = DEFAULT_LOCAL_SAVE_INTERVAL;
            mRemoteUploadInterval = mUploadIntervalCloudSetting;
            mInitialSave = false;
        }

        final long currentTime = System.currentTimeMillis();
        // Unforced saves within 60 s of the previous one are left to the next periodic save and
        // the callback is told true. Forced saves always pass.
        if (!force && Math.abs(mLastScheduleSavedTime - currentTime) < 60000){
            // The deferred save is pushed out by a full interval.
            scheduleNextLocalSave(false);
            if(null != callback){
                callback.onStepsUploaded(true);
            }
            return;
        }
        mLastScheduleSavedTime = currentTime;
        RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(new String[]{
                "local save:",String.valueOf(skip), ", ", String.valueOf(force) }));
        // A skipped forced call still uploads, so startUpload and stopStepCount push today's rows;
        // an unforced skip only reports true.
        if (skip) {
            if (force) {
                scheduleNextRemoteUpload(true, callback);
            } else if (null != callback) {
                callback.onStepsUploaded(true);
            }

            return;
        }

        // The forced upload is scheduled after doLocalSave has written the rows, so it sends the
        // new counts.
        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                doLocalSave();
                if (force) {
                    scheduleNextRemoteUpload(true, callback);
                }
            }
        });
    }

    /**
     * Needs a logged-in user and an available network. The fetched count can only create or raise
     * today's user row, never lower it. Local 3,000 and remote 4,500 give 4,500; local 5,000 stays
     * 5,000.
     */
    private void syncUserStepsFromRemote() {
        if (UserSessionManager.get().getUserId() <= 0 ||
                !ThreadManager.isNetworkAvailable(mContext)) {
            return;
        }

        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                ServiceFactory.get(HealthIService.class).getStepInfo(new LoadCallback<StepModel>() {
                    @Override
                    public void onLoadSuccess(final StepModel stepModel) {
                        // The success callback passes the work to a new worker thread before
                        // touching the database.
                        ThreadManager.getThread(TAG).start(new Runnable() {
                            @Override
                            public void run() {
                                // A missing, zero or negative count or time means nothing is
                                // written.
                                if (stepModel == null || stepModel.count == null || stepModel.count <= 0 || stepModel.timestamp == null || stepModel.timestamp <= 0) {
                                    RuntimeTrace.trace("step", TRACE_TAG, "sync step: invalid remote steps");
                                    return;
                                }

                                RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                                        "sync step:",String.valueOf(stepModel.count), ", ", String.valueOf(stepModel.timestamp) }));
                                final Calendar todayCalendar = CalendarFactory.create();
                                todayCalendar.setTimeInMillis(getCurrentTimeMillis());
                                List<StepCountObject> todayStepCounts = SqlUtils.getInstance().getStepsByDayOfYear(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.DAY_OF_YEAR));
                                StepCountObject userSteps = findStepCount(todayStepCounts, 0, UserSessionManager.get().getUserId());
                                if (userSteps == null) {
                                    userSteps = new StepCountObject();
                                    userSteps.uid = UserSessionManager.get().getUserId();
                                    userSteps.steps = stepModel.count;
                                    userSteps.timestamp = stepModel.timestamp;
                                    userSteps.status = 0;
                                    SqlUtils.getInstance().insertStep(userSteps);
                                    RuntimeTrace.trace("step", TRACE_TAG, "sync step: user step not exists");
                                } else if (userSteps.steps < stepModel.count) {
                                    userSteps.steps = stepModel.count;
                                    userSteps.timestamp = stepModel.timestamp;
                                    SqlUtils.getInstance().updateStepsEntry(userSteps);
                                    RuntimeTrace.trace("step", TRACE_TAG, "sync step: local less than remote");
                                }

                                log("getStepInfo:" + userSteps);
                            }
                        });
                    }

                    @Override
                    public void onException(String code, String reason, final Throwable throwable) {
                        RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                                "sync step: failed to download steps", throwable != null ? throwable.getMessage() : "" }));
                        log("performLocalSave onException: " + code + ", reason=" + reason + ", throwable=" + throwable);
                    }
                });
            }
        });
    }

    /**
     * Synchronized on the instance so two worker-thread saves cannot interleave. Both snapshots
     * are copied under the mLatestSteps lock, so the sensor callback can keep updating during the
     * database work. The steps added are the latest total minus the baseline; they go to today's
     * rows, or to yesterday's when the baseline is from yesterday.
     */
    private synchronized void doLocalSave() {
        StepCountObject latestSteps = null;
        StepCountObject lastSavedSteps = null;
        synchronized (mLatestSteps) {
            // The copies keep the values stable while the database code below works with them.
            latestSteps = StepCountObject.from(mLatestSteps);
            lastSavedSteps = StepCountObject.from(mLastSavedSteps);
        }

        if(latestSteps == null || lastSavedSteps == null){
            return;
        }

        final Calendar todayCalendar = CalendarFactory.create();
        todayCalendar.setTimeInMillis(getCurrentTimeMillis());

        final Calendar lastSavedCalendar = CalendarFactory.create();
        lastSavedCalendar.setTimeInMillis(lastSavedSteps.timestamp);

        final Calendar todayStartCalendar = CalendarFactory.create();
        todayStartCalendar.setTime(todayCalendar.getTime());
        todayStartCalendar.set(Calendar.HOUR_OF_DAY,0);
        todayStartCalendar.set(Calendar.MINUTE,0);
        todayStartCalendar.set(Calendar.SECOND,0);
        todayStartCalendar.set(Calendar.MILLISECOND,0);

        int day = todayCalendar.get(Calendar.DAY_OF_YEAR);
        int year = todayCalendar.get(Calendar.YEAR);
        // Seconds since midnight, passed to updateUserStep.
        long mSecondsOfToday = (todayCalendar.getTimeInMillis() - todayStartCalendar.getTimeInMillis())/1000L;

        // True means rows may be written: the baseline is from today, or from the day just before.
        boolean bCrossDay = false;
        if(lastSavedCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR) && lastSavedCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)){
            bCrossDay = true;
        }else{
            Calendar lastSavedStartCalendar = CalendarFactory.create();
            lastSavedStartCalendar.setTime(lastSavedCalendar.getTime());
            lastSavedStartCalendar.set(Calendar.HOUR_OF_DAY,0);
            lastSavedStartCalendar.set(Calendar.MINUTE,0);
            lastSavedStartCalendar.set(Calendar.SECOND,0);
            lastSavedStartCalendar.set(Calendar.MILLISECOND,0);

            // The baseline's midnight must fall one day before today's, within an hour, which
            // allows days an hour shorter or longer. The added steps then go to the baseline's
            // day: baseline 8,000 at 23:50 and 8,300 at 00:10 add 300 to yesterday. Older
            // baselines write nothing, but the baseline still advances below, so those steps are
            // dropped.
            if(Math.abs(todayStartCalendar.getTimeInMillis() - lastSavedStartCalendar.getTimeInMillis() - MILL_SECONDS_ONE_DAY) <= ONE_HOUR_IN_MILLIS){
                bCrossDay = true;
                day = lastSavedStartCalendar.get(Calendar.DAY_OF_YEAR);
                year = lastSavedStartCalendar.get(Calendar.YEAR);
                DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                ddStringBuilder.append("lastSensorStep:").append(lastSavedSteps.totalSteps).append("#lastTime:").append(lastSavedSteps.timestamp).append("#")
                        .append("curSensorStep:").append(latestSteps.totalSteps).append("#curTime:").append(latestSteps.timestamp)
                        .append("#deltaSteps:").append(latestSteps.totalSteps - lastSavedSteps.totalSteps);
                Map<String, String> kv = new ArrayMap<String, String>(1);
                kv.put("cross_day_deltastep_info", ddStringBuilder.toString());
                ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, CROSS_DAY_DELTA_STEP_EVENT_NAME, kv);
                RuntimeTrace.trace("step", TRACE_TAG, "step from yesterday will be reserved");
        }
        }

        // Rows of the chosen day, which may be yesterday.
        final List<StepCountObject> todayStepCounts = SqlUtils.getInstance().getStepsByDayOfYear(year, day);

        log("todayStepCounts=" + todayStepCounts);
        log("lastSavedSteps=" + lastSavedSteps);
        log("latestSteps=" + latestSteps);

        // The device row is the newest status 0 row of that day with uid 0.
        StepCountObject deviceSteps = findStepCount(todayStepCounts, 0, 0);
        RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                new String[]{"doLocalSave,deviceSteps = ",deviceSteps == null ? "null" : deviceSteps.toString()}) );
        // When the device row's stored total disagrees with the baseline in either direction, only
        // that stored total moves to the latest reading. Its steps are untouched, and the delta
        // below is still taken from the baseline.
        if (deviceSteps != null) {
            // 步数遗失情况处理逻辑
            if (lastSavedSteps.totalSteps > deviceSteps.totalSteps) {
                RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                       "checking missed steps:",String.valueOf(lastSavedSteps.totalSteps), " VS ",String.valueOf(deviceSteps.totalSteps), " vs ",String.valueOf(latestSteps.totalSteps) }));
                deviceSteps.totalSteps = latestSteps.totalSteps;
                MonitorManager.get().commitRateFail("H5", "stepcount", "step-missed", "step-missed");
                log("checking missed steps");
            } else if (lastSavedSteps.totalSteps < deviceSteps.totalSteps) {
                RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                        new String[]{"checking sensor reset steps:",
                                String.valueOf(lastSavedSteps.totalSteps),
                                " VS ",
                                String.valueOf(deviceSteps.totalSteps),
                                " vs ",
                                String.valueOf(latestSteps.totalSteps)
                        }
                ));
                deviceSteps.totalSteps = latestSteps.totalSteps;
                MonitorManager.get().commitRateFail("H5", "stepcount", "sensor-reset", "sensor-reset");
                log("checking reset sensor steps");
            }
        }

        StepCountObject uploadSteps = null;
        // For example, baseline 8,000 and latest 8,300 give 300.
        int deltaSteps = latestSteps.totalSteps - lastSavedSteps.totalSteps + 0;
        // The user row is looked up only for a logged-in user; otherwise updateUserStep returns at
        // once.
        if (UserSessionManager.get().getUserId() > 0) {
            uploadSteps = findStepCount(todayStepCounts, 0, UserSessionManager.get().getUserId());
        }
        // Compares only the day of year with today's.
        boolean bForToday = day == todayCalendar.get(Calendar.DAY_OF_YEAR);
        if(bCrossDay){
            // A negative delta, or one of 100,000 or more, writes nothing. The baseline still
            // advances below, so that delta is discarded.
            if(deltaSteps >= 0 && deltaSteps < 100000){
                if (deviceSteps == null) {
                    deviceSteps = new StepCountObject();
                    deviceSteps.steps = deltaSteps;
                    deviceSteps.totalSteps = latestSteps.totalSteps;
                    deviceSteps.uid = 0;
                    if(bForToday){
                        deviceSteps.timestamp = latestSteps.timestamp;
                    } else {
                        // A new row for yesterday is stamped one hour before today's midnight, so
                        // it falls inside that day.
                        deviceSteps.timestamp = todayStartCalendar.getTimeInMillis() - ONE_HOUR_IN_MILLIS;
                    }
                    deviceSteps.status = 0;
                    SqlUtils.getInstance().insertStep(deviceSteps);
                    RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{"insert device step: ", String.valueOf(deltaSteps), ", ", String.valueOf(latestSteps.totalSteps), ", ", String.valueOf(latestSteps.timestamp) }));
                } else {
                    // An existing device row grows by the delta, its stored total follows the
                    // latest reading, and yesterday's row keeps its time.
                    deviceSteps.steps = deviceSteps.steps+deltaSteps;
                    deviceSteps.totalSteps = latestSteps.totalSteps;
                    deviceSteps.status = 0;
                    deviceSteps.timestamp = bForToday ? latestSteps.timestamp : deviceSteps.timestamp;
                    SqlUtils.getInstance().updateStepsEntry(deviceSteps);
                }
                // The same delta goes to the user's row, or a new user row is copied from the
                // device row.
                updateUserStep(uploadSteps, deviceSteps, deltaSteps, mSecondsOfToday, bForToday);
            }
            else{
                //delta steps 为负或大于10W 记异常
                RuntimeTrace.trace("step", TRACE_TAG, "invalid delta steps " + deltaSteps);
            }
        }

        RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                "doLocalSave,lastSavedSteps:",String.valueOf(mLastSavedSteps.totalSteps), " lastSavedTime:", String.valueOf(mLastSavedSteps.timestamp) , " mLatestSteps:", String.valueOf(mLatestSteps.totalSteps) , " mLatestTime:", String.valueOf(mLatestSteps.timestamp)}));
        synchronized (mLatestSteps) {
            // The baseline becomes the snapshot, not the live mLatestSteps, so readings that
            // arrived during the save stay above it and are counted next time.
            mLastSavedSteps = latestSteps;
        }
        // Persisting lets reset() resume from this total after a restart; the next save follows
        // after mLocalSaveInterval.
        doSaveLastSensorStepToSp(mLastSavedSteps);
        SqlUtils.getInstance().dumpDB();
        log("performLocalSave");
        scheduleNextLocalSave(false);
    }

    /**
     * Writes the baseline's time and total under the keys that reset() reads; a null argument
     * writes nothing.
     */
    private void doSaveLastSensorStepToSp(StepCountObject stepInfo) {
        if(null != stepInfo){
            SharedPrefUtil.putLong(mContext, PREF_KEY_STEP_LAST_SAVED_STEP_TIME, stepInfo.timestamp);
            SharedPrefUtil.putInt(mContext, PREF_KEY_STEP_LAST_SAVED_STEP_TOTALSTEP, stepInfo.totalSteps);
        }
    }

    /**
     * Does nothing without a logged-in user. A missing user row is created as a copy of the device
     * row, with the current uid and totalSteps 0, so it starts with the device's whole day count
     * (2,300 after 300 were added to 2,000). An existing row gets the delta added, and its time
     * follows the device row only for today.
     */
    private void updateUserStep(StepCountObject uploadSteps, StepCountObject deviceSteps, int deltaSteps, long mSecondsOfToday, boolean bForToday) {
        if (UserSessionManager.get().getUserId()<=0) {
            return;
        }

        if (uploadSteps == null) {
            final StepCountObject stepCount = StepCountObject.from(deviceSteps);
            stepCount.totalSteps = 0;
            stepCount.uid = UserSessionManager.get().getUserId();
            SqlUtils.getInstance().insertStep(stepCount);
            RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                    "insert new steps:userSteps = ",stepCount.toString(), ", deviceSteps = ",deviceSteps.toString()}));
        } else {
            int currentStep = uploadSteps.steps + deltaSteps;
            RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
            "addUserStep:deltaSteps = ",String.valueOf(deltaSteps) ,", userSteps = " ,String.valueOf(uploadSteps != null ? uploadSteps.steps : 0), ", userStepTime = ", String.valueOf(uploadSteps != null ? uploadSteps.timestamp : 0L), ", device.totalSteps = ", String.valueOf(deviceSteps.totalSteps), ",currentStep = ", String.valueOf(currentStep)}));
            uploadSteps.steps = currentStep;
            uploadSteps.timestamp =bForToday?deviceSteps.timestamp:uploadSteps.timestamp;
            uploadSteps.uid = UserSessionManager.get().getUserId();
            SqlUtils.getInstance().updateStepsEntry(uploadSteps);
        }
    }

    /**
     * Merges a count read from the health app into today's user row. It creates the row when
     * missing and raises its steps when the new value is higher, never lowering them. The time is
     * set only when the row is created.
     */
    private void updateLocalStep(int hwStep) {
        if (UserSessionManager.get().getUserId()<=0) {
            return;
        }

        final Calendar todayCalendar = CalendarFactory.create();
        todayCalendar.setTimeInMillis(getCurrentTimeMillis());
        StepCountObject localSteps = findStepCount(SqlUtils.getInstance().getStepsByDayOfYear(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.DAY_OF_YEAR)), 0, UserSessionManager.get().getUserId());
        if (localSteps == null) {
            localSteps = new StepCountObject();
            localSteps.uid = UserSessionManager.get().getUserId();
            localSteps.steps=hwStep;
            localSteps.timestamp = System.currentTimeMillis();
            localSteps.status = 0;
            SqlUtils.getInstance().insertStep(localSteps);
            RuntimeTrace.trace("step", TRACE_TAG, "hw data init");
        } else if (localSteps.steps < hwStep) {
            localSteps.steps = hwStep;
            SqlUtils.getInstance().updateStepsEntry(localSteps);
            RuntimeTrace.trace("step", TRACE_TAG, "sync hwdata to remote");
        }
    }

    /**
     * Returns the row with the given status and uid that has the latest timestamp. On equal
     * timestamps the earlier row in the list wins, and rows with timestamps of 0 or less never
     * match. Null or empty input gives null.
     */
    private StepCountObject findStepCount(List<StepCountObject> stepCounts, int status, long uid) {
        StepCountObject todayStepCount = null;

        if (stepCounts == null || stepCounts.isEmpty()) {
            return todayStepCount;
        }

        int index = -1;
        long lastTimeStamp = 0;
        for (int i=0; i<stepCounts.size(); i++) {
            StepCountObject stepCount = stepCounts.get(i);
            if (stepCount != null && stepCount.status == status && stepCount.uid == uid && lastTimeStamp < stepCount.timestamp) {
                lastTimeStamp = stepCount.timestamp;
                index = i;
            }
        }

        if (index != -1) {
            todayStepCount = stepCounts.get(index);
        }

        return todayStepCount;
    }

    private void scheduleNextRemoteUpload(final boolean now) {
        scheduleNextRemoteUpload(now, null);
    }

    /**
     * With now false, the delay is the current upload interval. A non-positive interval returns
     * before cancelling, so a pending upload still runs but the loop is not renewed. The callback
     * belongs only to this run; follow-up runs pass none.
     */
    private void scheduleNextRemoteUpload(final boolean now, final StepUploadCallback callback) {
        long delay = 0;
        if (!now) {
            delay = getUploadInterval();
            if (delay <= 0) {
                RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                        "stop upload for interval ", String.valueOf(delay) }));
                return;
            }
        }

        // Removing before posting keeps at most one upload pending.
        TaskHandler.get().removeCallbacksAndMessages(TOKEN_REMOTE_UPLOAD_RUNNABLE);
        TaskHandler.get().postAtTime(new Runnable() {
            @Override
            public void run() {
                RuntimeTrace.trace("step", TRACE_TAG,"do performRemoteUpload!");
                performRemoteUpload(callback);
            }
        }, TOKEN_REMOTE_UPLOAD_RUNNABLE, SystemClock.uptimeMillis()+delay);
    }

    /**
     * Runs on a worker thread. Without a user, the callback gets false on TaskHandler and no next
     * upload is scheduled, so the loop stays stopped until something schedules it again, such as
     * the login broadcast. Otherwise the next upload is scheduled as soon as
     * remoteUploadHistorySteps returns, whatever the upload's result.
     */
    private void performRemoteUpload(final StepUploadCallback callback) {
        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                if (UserSessionManager.get().getUserId() <= 0) {
                    RuntimeTrace.trace("step", TRACE_TAG, "not uploaded");
                    TaskHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onStepsUploaded(false);
                            }
                        }
                    });
                    return;
                }

                long currentMillis = getCurrentTimeMillis();
                final Calendar calendar = CalendarFactory.create();
                calendar.setTimeInMillis(currentMillis);

                remoteUploadHistorySteps(calendar, callback);
                scheduleNextRemoteUpload(false);
            }
        });
    }

    /**
     * Compares today's counted and uploaded rows for the user. It skips the network when there is
     * no count or the count is not above the uploaded one, except before the first successful
     * upload. On success it records the upload time and writes today's count into today's status 1
     * row: counted 6,000 against uploaded 5,500 is uploaded, and the status 1 row becomes 6,000.
     */
    private void remoteUploadHistorySteps(final Calendar today, final StepUploadCallback uploadCallback) {
        if (today == null) {
            return;
        }

        boolean dataUploadSkip = false;
        final int year = today.get(Calendar.YEAR);
        final Calendar mLastUploadDate = CalendarFactory.create();
        mLastUploadDate.setTimeInMillis(mHistoryUploadTime);
        List<StepCountObject> todayStepCounts = SqlUtils.getInstance().getStepsByDayOfYear(year, today.get(Calendar.DAY_OF_YEAR));

        StepCountObject todayLocalSteps = findStepCount(todayStepCounts, 0, UserSessionManager.get().getUserId());
        StepCountObject todayUploadSteps = findStepCount(todayStepCounts, 1, UserSessionManager.get().getUserId());

        // A missing counted row, or a count not above the uploaded one, means today is unchanged.
        dataUploadSkip = todayLocalSteps == null || (todayUploadSteps != null && todayLocalSteps.steps <= todayUploadSteps.steps);
        //每半小时最多上报一次
        if (Math.abs(mLastReportTime-System.currentTimeMillis())>30*60*1000) {
            mLastReportTime = System.currentTimeMillis();
            Map<String, String> kv = new ArrayMap<String, String>(8);
            kv.put("current_sc_step", mLatestSteps == null ? "-1" : String.valueOf(mLatestSteps.totalSteps));
            kv.put("current_sc_time", mLatestSteps == null ? "0" : String.valueOf(mLatestSteps.timestamp));
            kv.put("last_saved_sc_step", mLastSavedSteps != null ? String.valueOf(mLastSavedSteps.totalSteps) : "-1");
            kv.put("last_saved_sc_time", mLastSavedSteps == null ? "0" : String.valueOf(mLastSavedSteps.timestamp));
            kv.put("today_local_step", todayLocalSteps == null ? "0" : String.valueOf(todayLocalSteps.steps));
            kv.put("today_local_time", todayLocalSteps == null ? "0" : String.valueOf(todayLocalSteps.timestamp));
            kv.put("today_upload_step", todayUploadSteps == null ? "0" : String.valueOf(todayUploadSteps.steps));
            kv.put("today_upload_time", todayUploadSteps != null ? String.valueOf(todayUploadSteps.timestamp) : "0");
            ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, DAILY_STEP_EVENT_NAME, kv);
        }
        RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                "upload for ",DateUtil.formatDate(today.getTimeInMillis()), ": ", String.valueOf(dataUploadSkip) }));
        log("performRemoteUpload，skip=" + dataUploadSkip);
        // A skip reports true, so callers treat unchanged counts as success.
        if (dataUploadSkip && !mHistoryStepUploaded) {
            if (null != uploadCallback) {
                uploadCallback.onStepsUploaded(true);
            }
            return;
        }
        int step = 0;
        final long currentMillis = getCurrentTimeMillis();
        long timeStamp = currentMillis;
        long uid = UserSessionManager.get().getUserId();

        // Without a counted row, the upload record uses 0 steps, the current time and the current
        // uid.
        if (todayLocalSteps != null) {
            step = todayLocalSteps.steps;
            timeStamp = todayLocalSteps.timestamp;
            uid = todayLocalSteps.uid;
        }

        StepModel stepModel = new StepModel();
        stepModel.count = step;
        stepModel.timestamp = timeStamp;
        final int localStep = step;
        final long localUid = uid;
        final long localTimestamp = timeStamp;
        doRemoteUploadHistorySteps(mLastUploadDate, today, new UploadRequestCallback() {
            @Override
            public void onUploadSuccessfully(boolean success) {
                // Cleared on the thread running the success callback, before the database update,
                // so later runs can skip unchanged counts.
                mHistoryStepUploaded = false;
                ThreadManager.getThread(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        // This time becomes the start day for the next history window in
                        // doRemoteUploadHistorySteps.
                        mHistoryUploadTime = System.currentTimeMillis();
                        SharedPrefUtil.putLong(mContext, PREF_KEY_STEP_LAST_UPLOAD_HISTORY_TIME, mHistoryUploadTime);
                        if (todayUploadSteps != null) {
                            todayUploadSteps.steps = localStep;
                            todayUploadSteps.timestamp = localTimestamp;
                            SqlUtils.getInstance().updateStepsEntry(todayUploadSteps);
                        } else {
                            StepCountObject stepCountObjectObject = new StepCountObject();
                            stepCountObjectObject.steps = localStep;
                            stepCountObjectObject.timestamp = localTimestamp;
                            stepCountObjectObject.status = 1;
                            stepCountObjectObject.uid = localUid;
                            SqlUtils.getInstance().insertStep(stepCountObjectObject);
                        }

                        if (null != uploadCallback) {
                            uploadCallback.onStepsUploaded(true);
                        }

                        SqlUtils.getInstance().dumpDB();
                        log("performRemoteUpload finished");
                        RuntimeTrace.trace("step", TRACE_TAG, "history steps uploaded successfully");
                    }
                });
            }

            @Override
            public void onUploadFailedly(String s, String s1, Throwable throwable) {
                // Failure leaves mHistoryUploadTime and the status 1 rows unchanged, so the next
                // run starts from the same last upload day.
                if (null != uploadCallback) {
                    uploadCallback.onStepsUploaded(false);
                }
                log(StringUtil.join(new String[]{
                        "performRemoteUpload onException: ",s, ", s1 = ", s1 }));

                RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                        DateUtil.formatDate(today.getTimeInMillis()), ": failed to upload history steps: ",s }));
            }
        });
    }

    /**
     * Sends the current user's status 0 rows from a start day up to now. When no row qualifies,
     * nothing is sent and the failure callback runs.
     */
    private void doRemoteUploadHistorySteps(final Calendar lastUploadDate, final Calendar today, final UploadRequestCallback callback) {
        // The window starts at today's midnight minus daysDiff days. The rows of the last upload
        // day decide whether that day still needs sending.
        if (today == null) {
            return;
        }
        boolean dataUploadSkip = false;
        int daysDiff = 1;
        final Calendar startOfToday = CalendarFactory.create();
        startOfToday.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        List<StepCountObject> historyCounts = new ArrayList();

        if (lastUploadDate != null) {
            Calendar startOfStartDate = CalendarFactory.create();
            startOfStartDate.set(lastUploadDate.get(Calendar.YEAR), lastUploadDate.get(Calendar.MONTH), lastUploadDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // Counts whole days from the last upload day's midnight to today's, clamped to 1..7:
            // three days earlier gives 3, ten gives 7 and the same day gives 1. today and
            // -daysDiff are then passed to getHistoryStepsByDayOfYear.
            daysDiff = Math.max(1, Math.min(7, (int) ((startOfToday.getTimeInMillis() - startOfStartDate.getTimeInMillis()) / MILL_SECONDS_ONE_DAY)));
            historyCounts = SqlUtils.getInstance().getHistoryStepsByDayOfYear(today, -daysDiff);
            // Applies only before the first successful upload, and only when the last upload day's
            // day of year differs from today's. If isSpecifiedDateStepChanged then returns false,
            // the window shrinks by one day, but not below 1.
            if (mHistoryStepUploaded && lastUploadDate.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)){
                if (!isSpecifiedDateStepChanged(historyCounts, UserSessionManager.get().getUserId(),  lastUploadDate.get(Calendar.DAY_OF_YEAR), lastUploadDate.get(Calendar.YEAR))) {
                    daysDiff = daysDiff -1;
                    daysDiff = Math.max(1, daysDiff);
                }
            }
        }
        final Calendar dateYes = CalendarFactory.create();
        dateYes.setTimeInMillis(today.getTimeInMillis() - MILL_SECONDS_ONE_DAY);

        // Both lookups use the last upload date, not today: the first status 0 row and the first
        // status 1 row of the user on that day.
        StepCountObject todayLocalSteps = findSpecifiedStatusStep4Date(historyCounts, lastUploadDate, UserSessionManager.get().getUserId(), 0);
        StepCountObject yesDateUploadedSteps = findSpecifiedStatusStep4Date(historyCounts, lastUploadDate, UserSessionManager.get().getUserId(), 1);

        // That day counts as unchanged when it has no counted row, or its count is not above the
        // uploaded one. A daysDiff of 1 then becomes 0, so only rows from today's midnight on are
        // sent.
        dataUploadSkip =todayLocalSteps == null || ( yesDateUploadedSteps != null && todayLocalSteps.steps <= yesDateUploadedSteps.steps);
        if(dataUploadSkip){
            if (daysDiff == 1) {
                daysDiff = 0;
            }
        }
        final long currentMillis = getCurrentTimeMillis();
        // An uploaded row stamped on or after today's start also limits the window to today.
        if(yesDateUploadedSteps != null){
            if(yesDateUploadedSteps.timestamp >= StepUtil.getTodayStartTime()){
                daysDiff=0;
            }
        }
        RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                "doRemoteUploadHistorySteps daysDiff = ", String.valueOf(daysDiff), " startOfToday:", today.getTime().toString(), " and startOfStartDate:", lastUploadDate.getTime().toString() }));

        // For example, daysDiff 2 starts the window two days before today's midnight;
        // filterStepsByDate then keeps the user's status 0 rows from that time on.
        long startTimeMillis = startOfToday.getTimeInMillis() - MILL_SECONDS_ONE_DAY * daysDiff;
        final List<StepCountObject> historyLocalStepCounts = historyCounts;

        final boolean dataUploadSkip1 = dataUploadSkip;
        int step = todayLocalSteps == null ? 0 : todayLocalSteps.steps;
        long timeStamp = todayLocalSteps == null ? currentMillis : todayLocalSteps.timestamp;
        long uid = todayLocalSteps == null ? UserSessionManager.get().getUserId() : todayLocalSteps.uid;
        List<StepModel> localStepCount = filterStepsByDate(historyLocalStepCounts, 0, UserSessionManager.get().getUserId(),  startTimeMillis);
        if(localStepCount != null && !localStepCount.isEmpty()){
            final int localStep = step;
            final long localUid = uid;
            final long localTimestamp = timeStamp;
            ServiceFactory.get(HealthIService.class).uploadSteps(localStepCount, new LoadCallback<Void>() {
                @Override
                public void onLoadSuccess(Void s) {
                    ThreadManager.getThread(TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            // After a send, the last upload day's status 1 row takes that day's
                            // counted steps and time, or is created with them, unless the day was
                            // unchanged.
                            if (!dataUploadSkip1) {
                                int yesLocalStep = yesDateUploadedSteps == null ? 0 : yesDateUploadedSteps.steps;
                                long yesLocalTime = yesDateUploadedSteps == null ? 0 : yesDateUploadedSteps.timestamp;
                                RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(new String[]{
                                        "dataChanged,yesLocalStep:",String.valueOf(localStep), " yesLocalTime:", String.valueOf(localTimestamp) , " yesUploadStep:", String.valueOf(yesLocalStep), " yesUploadTime:", String.valueOf(yesLocalTime) }));
                                if (yesDateUploadedSteps != null) {
                                    yesDateUploadedSteps.steps = localStep;
                                    yesDateUploadedSteps.timestamp = localTimestamp;
                                    SqlUtils.getInstance().updateStepsEntry(yesDateUploadedSteps);
                                } else {
                                    StepCountObject stepCountObjectObject = new StepCountObject();
                                    stepCountObjectObject.steps = localStep;
                                    stepCountObjectObject.timestamp = localTimestamp;
                                    stepCountObjectObject.status = 1;
                                    stepCountObjectObject.uid = localUid;
                                    SqlUtils.getInstance().insertStep(stepCountObjectObject);
                                }
                            }

                            if (null != callback) {
                                callback.onUploadSuccessfully(true);
                            }
                        }
                    });
                }

                @Override
                public void onException(String s, String s1, Throwable throwable) {
                    if (null != callback) {
                        callback.onUploadFailedly(s, s1, throwable);
                    }
                }
            });
        }else{
            // With nothing to send, remoteUploadHistorySteps reports false and leaves
            // mHistoryStepUploaded and the last upload time unchanged.
            RuntimeTrace.trace("step", TRACE_TAG, "no steps return ");
            if (null != callback) {
                callback.onUploadFailedly("no_steps", "no steps return", null);
            }
        }
    }

    /**
     * Looks at the rows of one day, year and user. For each status, later rows in the list
     * override earlier ones, and a missing status counts as 0. Returns true when the uploaded
     * count is not above the counted one (uploaded 0 and counted 300 give true). Returns false for
     * an empty list or a uid of 0 or less.
     */
    private boolean isSpecifiedDateStepChanged(List<StepCountObject> historyLocalStepCounts, long uid, int day, int year) {
        int localCount = 0, uploadCount = 0;
        boolean isSame = false;
        if (historyLocalStepCounts != null && !historyLocalStepCounts.isEmpty() && uid > 0) {
            for (StepCountObject step : historyLocalStepCounts) {
                if (step == null || step.dayYear != day || step.year != year || step.uid != uid) {
                    continue;
                }

                if (step.status == 0) {
                    localCount = step.steps;
                } else if (step.status ==1) {
                    uploadCount = step.steps;
                }
            }

            isSame = uploadCount <= localCount;
        }

        return isSame;
    }

    /**
     * Returns the first row in list order that matches the calendar's day of year and year, the
     * uid and the status, or null if none does. Empty input, a uid of 0 or less, or a null
     * calendar also give null.
     */
    public StepCountObject findSpecifiedStatusStep4Date(List<StepCountObject> historyLocalStepCounts, Calendar calendar, long uid, int status) {
        if (historyLocalStepCounts != null && !historyLocalStepCounts.isEmpty() && uid > 0 && calendar != null) {
            int index = -1;
            for (int i=0; i<historyLocalStepCounts.size(); i++) {
                StepCountObject step = historyLocalStepCounts.get(i);
                if (step == null || step.dayYear != calendar.get(Calendar.DAY_OF_YEAR) || step.year != calendar.get(Calendar.YEAR) || step.uid != uid) {
                    continue;
                }

                if (step.status == status) {
                    index = i;
                }
                if (index != -1) {
                    return historyLocalStepCounts.get(index);
                }
            }
        }
        return null;
    }

    /**
     * Converts the user's rows with the given status and a timestamp at or after startTime into
     * StepModel entries, in list order, and traces them. It always returns a list, which is empty
     * when nothing matches.
     */
    private List<StepModel> filterStepsByDate(List<StepCountObject> historyLocalStepCounts, int status, long uid, long startTime) {
        List<StepModel> uploadSteps = new ArrayList<StepModel>();
        if (historyLocalStepCounts != null && !historyLocalStepCounts.isEmpty()) {
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            StepModel stepModel;
            for (int i=0; i<historyLocalStepCounts.size(); i++) {
                StepCountObject step = historyLocalStepCounts.get(i);
                if (step == null || step.status != status || step.uid != uid) {
                    continue;
                }

                if (step.timestamp >= startTime) {
                    stepModel = new StepModel();
                    stepModel.count = step.steps;
                    stepModel.timestamp = step.timestamp;
                    uploadSteps.add(stepModel);
                    ddStringBuilder.append("#").append(status).append("#[").append(i).append("]:").append("{steps = ").append(step.steps).append(",timestamp = ").append(step.timestamp).append("}");
                }
            }
            RuntimeTrace.trace("step", TRACE_TAG, ddStringBuilder.toString());
        }

        return uploadSteps;
    }

    /**
     * Works like filterStepsByDate without the time bound; its trace lists every non-null row,
     * matching or not, with its uid.
     */
    private List<StepModel> findHistoryLocalStepCounts(List<StepCountObject> historyLocalStepCounts, int status, long uid) {
        List<StepModel> uploadSteps = new ArrayList<StepModel>();
        if (historyLocalStepCounts != null && !historyLocalStepCounts.isEmpty()) {
            StringBuilder ddStringBuilder = new StringBuilder();
            StepModel stepModel;
            for (int i=0; i<historyLocalStepCounts.size(); i++) {
                StepCountObject step = historyLocalStepCounts.get(i);
                if (step == null){
                    continue;
                }
                ddStringBuilder.append("#").append(step.status).append("#[").append(i).append("]:").append("{steps = ").append(step.steps).append(",timestamp = ").append(step.timestamp).append(" uid = ").append(step.uid) .append("}");
                if(step.status != status || step.uid != uid){
                    continue;
                }

                stepModel = new StepModel();
                stepModel.count = step.steps;
                stepModel.timestamp = step.timestamp;
                uploadSteps.add(stepModel);
            }
            RuntimeTrace.trace("step", TRACE_TAG, ddStringBuilder.toString());
        }

        return uploadSteps;
    }

    /**
     * Step times and day boundaries come from LauncherUtil. The throttles in performLocalSave,
     * remoteUploadHistorySteps and flushSensor use System.currentTimeMillis instead.
     */
    private long getCurrentTimeMillis() {
        return LauncherUtil.getCurrentTime();
    }

    /**
     * Does nothing unless DeviceUtil.needsSensorFlush() or isFlushSensor() is true and needFlush
     * is set, and it acts at most once a minute. It re-registers the listener for the step sensor,
     * or calls startStepCount when there is no manager yet. Exceptions are printed and swallowed.
     */
    public void flushSensor(boolean needFlush) {
        if(!DeviceUtil.needsSensorFlush() && !isFlushSensor()) {
            return;
        }
        if (needFlush) {
            try {
                long curTime = System.currentTimeMillis();
                // The absolute difference also blocks a flush when the clock has moved back by
                // less than a minute.
                if (Math.abs(curTime - mLastFlushSensorTime) <= ONE_MIN) {
                    return;
                }
                mLastFlushSensorTime = curTime;
                if (mSensorManager != null) {
                    // unregisterListener(this) drops every sensor of this listener before the step
                    // sensor is registered again.
                    mSensorManager.unregisterListener(this);
                    mSensorManager.registerListener(this, mStepCountSensor, Math.max(SENSOR_DELAY_US, 3));
                    RuntimeTrace.trace("step", TRACE_TAG, "mSensorManager register again");
                } else {
                    RuntimeTrace.trace("step", TRACE_TAG, "flushSensor reStartStepCount");
                    startStepCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wall-clock time of the last boot: for a device booted two hours ago, it returns now minus
     * 7,200,000 ms.
     */
    public static long getSysResetTime() {
        long sinceBoot = SystemClock.elapsedRealtime();
        long now = System.currentTimeMillis();
        return now - sinceBoot;
    }
    public boolean isStepCountingStarted() {
        return mStepCountingStarted;
    }
    /**
     * 传感器注册状态
     */
    private boolean isSystemSensorRegistered() {
        // True only while a manager and a sensor are held and the last registration succeeded;
        // stopStepCount nulls the sensor, which turns this false.
        return mSensorManager != null && mStepCountSensor != null && mSystemSensorRegistered;
    }

    public static boolean isSwitchOpened() {
        // Remote boolean that defaults to true; onSensorChanged uses it to decide whether an idle
        // baseline moves to the new day.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(MODULE_NAME, KEY_NAME, true);
    }

    public static boolean isFlushSensor() {
        // Remote boolean that defaults to true; it enables flushSensor on devices for which
        // DeviceUtil.needsSensorFlush() is false.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(MODULE_NAME, KEY_FLUSHSENOR, true);
    }

    /**
     * Requests read access for type 40002 with no write types. The result is only traced, and any
     * throwable is caught.
     */
    public void enterPermissionUi(){
        try{
            int[] readTypes = new int[]{40002};
            int[] writeTypes = new int[] {};
            HealthPermissionRequester.request(mContext, writeTypes,
                    readTypes, new PermissionCallback() {

                        @Override
                        public void onResult(int resultCode, Object obj) {
                            RuntimeTrace.trace("step", TRACE_TAG, "requestAuthorization onResult:" + resultCode);
                        }
                    });
        }
        catch(Throwable e){
            RuntimeTrace.trace("step", TRACE_TAG,StringUtil.join(
                    new String[]{"enterPermissionUi exception. ",
                            e.getMessage()}));
        }

    }
    /**
     * If the package named by HWHEALTH_PACKAGE is not installed, the callback gets the
     * sensor-based status at once. Otherwise today's value from midnight to now is queried, and
     * the callback gets it through getStepStatusObject.
     */
    public void getTodayStep(final StepCallBack callBack) {
        RuntimeTrace.trace("step", TRACE_TAG, "getTodayStep step");
        long endTime = System.currentTimeMillis();
        long startTime = StepUtil.getTodayStartTime();
        boolean isAPKInstalledR = StepUtil.isApplicationAvilible(mContext, HWHEALTH_PACKAGE);
        if (!isAPKInstalledR) {
            if (callBack != null) {
                callBack.onResultCallBack(getCountingStatusObject());
            }
            return;
        }

        try {
            HiHealthDataQueryOption option = new HiHealthDataQueryOption();
            HiHealthDataQuery query = new HiHealthDataQuery(40002, startTime, endTime, option);
            HealthDataReader.query(mContext.getApplicationContext(),query, 0, new HealthQueryCallback() {

                @Override
                public void onResult(int resultCode, Object obj) {
                    // A result code equal to the queried type stores the permission flag as true
                    // for isShowPermissionTip; any other code stores false.
                    if(resultCode == 40002) {
                        SharedPrefUtil.putBoolean(mContext, OPEN_HWHEALTH_PERMISIONN, true);
                    } else {
                        SharedPrefUtil.putBoolean(mContext, OPEN_HWHEALTH_PERMISIONN, false);
                    }
                    int step = 0 ;
                    // The first record decides the answer, and a null first record returns the
                    // sensor status. A result that is not a non-empty list leaves the callback
                    // uncalled.
                    if(obj != null && obj instanceof ArrayList){
                        ArrayList<HealthStepRecord> results = (ArrayList<HealthStepRecord>) obj;
                        if (results != null && results.size() > 0) {
                            HealthStepRecord record = results.get(0);
                            if (record != null) {
                                step = record.getSteps();

                                Map<String, String> kv = new ArrayMap<>(1);
                                kv.put("hwstep", String.valueOf(step));
                                ((Statistics) Doraemon.getArtifact("STATISTICS")).customEvent(STEP_COUNT_MODULE_NAME, DAILY_STEP_HW_CHANNEL, kv);
                                RuntimeTrace.trace("step", TRACE_TAG, "hwStep"+step);

                                // Only a positive value is merged into today's user row.
                                if(step > 0){
                                    updateLocalStep(step);
                                }
                                if (callBack != null) {
                                    callBack.onResultCallBack(getStepStatusObject(step));
                                }
                                return;
                            }
                            if (callBack != null) {
                                callBack.onResultCallBack(getCountingStatusObject());
                            }
                        }
                    }
                }
            });

        } catch (Throwable e) {
            RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(
                    new String[]{"getTodayStep exception ",e.getMessage()}));
        }
    }

    public boolean isShowPermissionTip() {
        // True when the health app is installed and the stored permission flag is not true.
        return StepUtil.isApplicationAvilible(mContext, HWHEALTH_PACKAGE) && !SharedPrefUtil.getBoolean(mContext, OPEN_HWHEALTH_PERMISIONN, false);
    }

    /**
     * Has the same fields as getCountingStatusObject, except that stepCount is the given value and
     * channel is set to hw.
     */
    public JSONObject getStepStatusObject(int step) {
        JSONObject result = new JSONObject();
        try {
            final Calendar calendar = CalendarFactory.create();
            calendar.setTimeInMillis(getCurrentTimeMillis());
            final List<StepCountObject> deviceSteps =
                    SqlUtils.getInstance().getStepsByDayOfYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
            StepCountObject stepCount = findStepCount(deviceSteps, 0, UserSessionManager.get().getUserId());
            StepCountObject uploadCount = findStepCount(deviceSteps, 1, UserSessionManager.get().getUserId());

            result.put("support", isSupportStepCount(mContext));
            result.put("stepCount", step);
            result.put("lastUploadCount", uploadCount != null ? uploadCount.steps : 0);
            result.put("lastUploadTime", uploadCount != null ? uploadCount.timestamp : 0);
            result.put("countingStarted", isStepCountingStarted());
            result.put("sensorInitialized", isSystemSensorRegistered());
            result.put("uploadInterval", getUploadInterval());
            result.put("saveInterval", getSaveInterval());
            result.put("channel", "hw");
            result.put("lastStepsInvalid", mLastStepsInvalid);
        } catch (Exception e) {
            RuntimeTrace.trace("step", TRACE_TAG, StringUtil.join(
                    new String[]{"getCountingStatusObject exception ",e.getMessage()}));
        }
        return result;
    }


}
