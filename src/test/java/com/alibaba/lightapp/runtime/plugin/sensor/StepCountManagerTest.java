/*
 * Runs the step counter end to end under Robolectric. The test resets the singleton, logs in,
 * installs a shadow step-counter sensor, declares the feature, and starts the service through the
 * runtime reverse interface. Sensor readings are then sent to the registered listeners and
 * HealthServer is polled for the StepModel of the current time. The first reading of 1000 only has
 * to produce a record; a later reading of 1005, followed by an explicit upload, must show a count
 * of 5.
 */
package com.alibaba.lightapp.runtime.plugin.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.idl.model.StepModel;
import com.alibaba.taurus.server.HealthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/** The step counter as the app starts it: sensor readings booked for today and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class StepCountManagerTest {

    @Test
    public void countedStepsAreBookedForTodayAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the counter keeps the context of the process's first start; this test's app is a new one
        java.lang.reflect.Field instance = StepCountManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so set takes a null target; clearing it makes getInstance build a
        // new counter around this test's Application.
        instance.set(null, null);
        taurus.LoginManager.getInstance().login("77", "t1");
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // The sensor and the feature flag are both in place before startStepCountService runs, and
        // the counter is then expected to report that counting has started.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);

        LightAppRuntimeReverseInterface.getInterfaceImpl().startStepCountService();
        StepCountManager steps = StepCountManager.getInstance(app);
        assertTrue(steps.isStepCountingStarted());

        // the first reading is the baseline, saved and uploaded at once
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1000}).build());
        // A null from the lambda means not yet; any record stored for the current time satisfies
        // this wait.
        assertNotNull(await(() -> HealthServer.getInstance().getSteps(System.currentTimeMillis())));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1005}).build());
        // The upload is requested explicitly after the second reading; the wait below accepts a
        // record only when its count is 5, which is 1005 minus the 1000 baseline.
        steps.startUpload(true, null);
        StepModel uploaded = await(() -> {
            StepModel m = HealthServer.getInstance().getSteps(System.currentTimeMillis());
            return m != null && m.count == 5 ? m : null;
        });
        assertNotNull(uploaded);
        // The local total for today must equal the uploaded count: 1005 - 1000 = 5.
        assertEquals(5, steps.getTodayStepCounts());
    }
}
