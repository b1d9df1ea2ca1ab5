/*
 * Opens mini apps through RuntimeNavigator with an open_mini_app url and checks which activity it
 * starts. open puts the url and mainTask flag into a bundle, lets the navigator start a screen and
 * returns the intent Robolectric recorded. The first test checks that pooled screens come from
 * MiniAppTaskManager's list, that a screen in use is not handed out again, and that mainTask picks
 * MiniAppInternalActivity. The second seeds the app-info server and checks that the app's name
 * reaches a later page's params.
 */
package com.alibaba.lightapp.runtime.miniapp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.miniapp.MiniAppPluginsTest;
import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppInternalActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.alibaba.taurus.server.MiniAppServer;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taurus.Await;

/** Mini app open urls, handed by the navigator to the container's activity provider. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppActivityProviderImplTest {

    /**
     * Same as the three-argument form with an empty bundle.
     */
    private static Intent open(String appId, boolean mainTask) {
        return open(appId, mainTask, new Bundle());
    }

    private static Intent open(String appId, boolean mainTask, Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        bundle.putString("url", "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=" + appId);
        bundle.putBoolean("mainTask", mainTask);
        // The started intent is read right after, so each call returns the intent of this open, or
        // null if nothing was started.
        RuntimeNavigator.open(app, bundle);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachAppGetsAFreePooledScreenOrTheMainTaskOne() {
        Intent first = open("pool1", false);
        String firstScreen = first.getComponent().getClassName();
        assertTrue(MiniAppTaskManager.getInstance().getMiniAppActivities().contains(firstScreen));
        // Setting up the first pooled screen puts it in use, so the next open must pick another
        // pooled class.
        Robolectric.buildActivity(MiniappActivity1.class, first).setup();

        Intent second = open("pool2", false);
        String secondScreen = second.getComponent().getClassName();
        assertTrue(MiniAppTaskManager.getInstance().getMiniAppActivities().contains(secondScreen));
        assertNotEquals(MiniappActivity1.class.getName(), secondScreen);
        // The app id travels to the screen as the appId extra.
        assertEquals("pool2", second.getStringExtra("appId"));

        // mainTask true skips the pool.
        assertEquals(MiniAppInternalActivity.class.getName(), open("pool3", true).getComponent().getClassName());
    }

    @Test
    public void aLaunchedAppsScreenHasTheNameOfItsRecord() throws InterruptedException {
        // Seeds a name and an icon url for named1 before any screen asks for them.
        MiniAppServer.getInstance().writeAppInfo("named1", "Sales", "https://example.org/sales.png");
        Bundle weex = new Bundle();
        weex.putString("bundle_page_render", "weex");
        // the app's first page asks the app-info server for its record
        Robolectric.buildActivity(MiniappActivity.class, open("named1", false, weex)).setup();
        // Waits until the container's H5AppProvider holds the record the first screen fetched.
        H5AppProvider records = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        assertNotNull(Await.await(() -> records.getAppInfo("named1")));

        // A second screen for the same app, without weex, must carry the name Sales in its top
        // page's params.
        Robolectric.buildActivity(MiniappActivity.class, open("named1", false)).setup();
        assertEquals("Sales", MiniAppUtil.getAppName(MiniAppPluginsTest.container().getTopH5Page().getParams()));
    }
}
