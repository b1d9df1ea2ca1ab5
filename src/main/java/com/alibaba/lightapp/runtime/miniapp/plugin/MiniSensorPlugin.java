/*
 * Streams accelerometer and compass readings to a mini-app page after it sends the watchShake
 * action. handleEvent stores the page in a weak reference, records which of the two streams are
 * wanted and how often to send, then lets refreshListenState register or unregister one listener
 * on both sensors. The listener throttles readings by interval and derives x/y/z and a 0–359
 * direction, then pushes accelerometerChange and/or compassChange through the page's bridge. When
 * the app goes to the background the listener is dropped while the monitor flags are kept, so
 * coming back to the foreground restores it; onRelease and clearRes drop everything.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.ref.WeakReference;

public class MiniSensorPlugin extends H5SimplePlugin {

    public static final String ACTION_WATCH_SHAKE = "watchShake";//表示一种watch的行为
    private static final String TAG = "MiniSensorPlugin";
    public static final String PARAM_INTERVAL = "interval";
    private static final int DEFAULT_INTERVAL = 500;

    private static final String onAccelerometerChange = "accelerometerChange";
    private static final String onCompassChange = "compassChange";
    /**
     * Holds the time of the last accepted reading, in milliseconds; readings that arrive within
     * interval of it are ignored.
     */
    private Long lastSendTime = System.currentTimeMillis();
    /**
     * Stored in milliseconds, while the caller supplies it in seconds (see handleEvent).
     */
    private volatile int interval = DEFAULT_INTERVAL;
    private boolean monitorAccelerometer = false;
    private boolean monitorCompass = false;
    /**
     * These hold the latest reading from each sensor. Nothing is sent until both have been filled
     * at least once, because the direction needs both.
     */
    private float[] mAccelerateValues, mMagneticValues;
    /**
     * Guarded by the synchronized register and unregister methods, so a second register or
     * unregister call does nothing.
     */
    private boolean registered;
    private String mAppid;

    LifecycleMonitor mLifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event == null || event.values == null || event.sensor == null) return;
            int type = event.sensor.getType();
            // The same listener is registered for both sensors, so events from any other sensor
            // type are ignored here.
            if (type != Sensor.TYPE_MAGNETIC_FIELD && type != Sensor.TYPE_ACCELEROMETER) return;

            // Unregisters with keepMonitorState true, so the flags survive and onEnterForeground
            // can register again.
            if (mLifecycleMonitor.isBackground()){
                MiniLogger.traceApi(TAG, "isBackground ", monitorAccelerometer, monitorCompass, registered);
                if (registered) {
                    //App在后台，不继续监听！
                    unregisterListener(true);
                }
                return;
            }

            // 验证页面
            if (mH5PagRef == null || mH5PagRef.get() == null) {
                clearRes();
                return;
            }
            H5Page page = mH5PagRef.get();
            if(page.getBridge() == null){
                clearRes();
                return;
            }

            // The timestamp is updated before the reading is cached. A reading dropped within the
            // window is therefore never stored, and each sensor's cached values only change on
            // accepted ticks.
            if (System.currentTimeMillis() - lastSendTime > interval) {
                try {
                    lastSendTime = System.currentTimeMillis();
                    if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                        mMagneticValues = event.values;
                    }
                    if (type == Sensor.TYPE_ACCELEROMETER) {
                        mAccelerateValues = event.values;
                    }
                    // Returns after the timestamp was already advanced, so the first accepted
                    // ticks can be used up just filling the two caches.
                    if (mAccelerateValues == null || mMagneticValues == null) return;
                    float x = mAccelerateValues[0];
                    float y = mAccelerateValues[1];
                    float z = mAccelerateValues[2];
                    H5Log.d(TAG, "onSensorChanged x " + x + " y " + y + " z " + z);
                    if (page != null) {
                        JSONObject jo = new JSONObject();
                        // Raw acceleration is negated and divided by 10, e.g. a raw x of 9.8 is
                        // sent as -0.98.
                        jo.put("x", -x / 10);
                        jo.put("y", -y / 10);
                        jo.put("z", -z / 10);
                        JSONObject dirInfo = new JSONObject();
                        float[] values = new float[3];
                        float[] R = new float[9];
                        SensorManager.getRotationMatrix(R, null, mAccelerateValues, mMagneticValues);
                        SensorManager.getOrientation(R, values);
                        // Azimuth from getOrientation is in radians from -π to π. After converting
                        // to degrees, adding 360 and taking mod 360, -90° becomes 270 and 45°
                        // stays 45.
                        values[0] = (float) Math.toDegrees(values[0]);
                        int dNum = (int) ((values[0] + 360) % 360);
                        H5Log.d(TAG, "direction:" + dNum);
                        dirInfo.put("direction", dNum);
                        H5Bridge bridge = page.getBridge();
                        // Both payloads are computed on each accepted tick, but each is sent only
                        // when its flag is on.
                        if (monitorAccelerometer && bridge != null) {
                            bridge.sendDataWarpToWeb(onAccelerometerChange, jo, null);
                        }
                        if (monitorCompass && bridge != null) {
                            bridge.sendDataWarpToWeb(onCompassChange, dirInfo, null);
                        }
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private WeakReference<H5Page> mH5PagRef;

    /**
     * Background and foreground moves switch the sensor registration off and back on without
     * losing what the page asked to watch.
     */
    private APPStateListener mAppStateListener = new APPStateListener() {
        @Override
        public void onEnterBackground() {
            MiniLogger.traceApi(TAG, "onEnterBackground ", monitorAccelerometer, monitorCompass, registered);
            if (registered) {
                unregisterListener(true);
            }
        }

        @Override
        public void onEnterForeground() {
            MiniLogger.traceApi(TAG, "onEnterForeground ", monitorAccelerometer, monitorCompass, registered);
            refreshListenState();
        }
    };

    /**
     * One registration covers both sensors at SENSOR_DELAY_NORMAL. The interval field only
     * throttles what is forwarded, not the sensor rate.
     */
    private synchronized void registerListener() {
        if (registered) return;
        SensorManager sensorManager = (SensorManager) H5Utils.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorEventListener, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
        MiniLogger.traceApi(TAG, "registerListener ", interval, "H5page:", mH5PagRef!= null? String.valueOf(mH5PagRef.get()):"null");
    }

    /**
     * Pass false to also clear both monitor flags, as refreshListenState does; pass true to keep
     * them, as the background paths do, for a later foreground refresh.
     */
    private synchronized void unregisterListener(boolean keepMonitorState) {
        if (!registered) return;
        SensorManager sensorManager = (SensorManager) H5Utils.getContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorEventListener);
        registered = false;

        if(!keepMonitorState){
            monitorAccelerometer = false;
            monitorCompass = false;
        }

        MiniLogger.traceApi(TAG, "unregisterListener ", interval, "H5page:", mH5PagRef!= null? String.valueOf(mH5PagRef.get()):"null");
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_WATCH_SHAKE);
        // The app-state listener is registered when the plugin is prepared and removed in
        // onRelease.
        mLifecycleMonitor.registerAppStateListener(mAppStateListener);
    }

    /**
     * Every intercepted event is run through handleEvent, which caches the target page; false is
     * returned either way.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        handleEvent(event, context);
        return false;
    }


    @Override
    public void onRelease() {
        mLifecycleMonitor.unregisterAppStateListener(mAppStateListener);
        clearRes();
    }

    /**
     * Both flags are cleared before refreshListenState, so the call unregisters the sensor
     * listener if it is registered.
     */
    private void clearRes() {
        monitorCompass = false;
        monitorAccelerometer = false;
        mH5PagRef = null;
        refreshListenState();
        mAppid = null;
        mH5PagRef = null;
        MiniLogger.traceApi(TAG, "clearRes");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        //做一次缓存
        if (event.getTarget() instanceof H5Page) {
            H5Page h5Page = (H5Page) event.getTarget();
            mH5PagRef = new WeakReference<>(h5Page);
        }

        if (ACTION_WATCH_SHAKE.equals(event.getAction())) {
            // A flag that is absent from the parameters keeps its current value, so a page can
            // switch one stream without resetting the other.
            monitorAccelerometer = H5Utils.getBoolean(event.getParam(), "monitorAccelerometer", monitorAccelerometer);
            monitorCompass = H5Utils.getBoolean(event.getParam(), "monitorCompass", monitorCompass);
            try {
                if (H5Utils.contains(event.getParam(), PARAM_INTERVAL)) {
                    // The interval is given in seconds, e.g. "0.2" becomes 200 ms; a value that
                    // fails to parse resets it to the 500 ms default.
                    interval = (int) (Double.parseDouble(event.getParam().getString(PARAM_INTERVAL)) * 1000);
                }
            } catch (Exception e) {
                interval = DEFAULT_INTERVAL;
            }
            refreshListenState();
        }
        return false;
    }

    /**
     * Registers when either stream is wanted and unregisters, clearing both flags, when neither
     * is. It is called after every watchShake, on foreground and from clearRes.
     */
    private void refreshListenState() {
        if (monitorCompass || monitorAccelerometer) {
            if(!registered){
                registerListener();
            }
        } else {
            if (registered) {
                unregisterListener(false);
            }
        }
    }

}
