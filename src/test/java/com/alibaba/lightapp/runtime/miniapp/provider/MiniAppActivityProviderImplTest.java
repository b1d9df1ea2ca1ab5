package com.alibaba.lightapp.runtime.miniapp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppInternalActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini app open urls, handed by the navigator to the container's activity provider. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppActivityProviderImplTest {

    private static Intent open(String appId, boolean mainTask) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("url", "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=" + appId);
        bundle.putBoolean("mainTask", mainTask);
        RuntimeNavigator.open(app, bundle);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachAppGetsAFreePooledScreenOrTheMainTaskOne() {
        Intent first = open("pool1", false);
        String firstScreen = first.getComponent().getClassName();
        assertTrue(MiniAppTaskManager.getInstance().getMiniAppActivities().contains(firstScreen));
        Robolectric.buildActivity(MiniappActivity1.class, first).setup();

        Intent second = open("pool2", false);
        String secondScreen = second.getComponent().getClassName();
        assertTrue(MiniAppTaskManager.getInstance().getMiniAppActivities().contains(secondScreen));
        assertNotEquals(MiniappActivity1.class.getName(), secondScreen);
        assertEquals("pool2", second.getStringExtra("appId"));

        assertEquals(MiniAppInternalActivity.class.getName(), open("pool3", true).getComponent().getClassName());
    }
}
