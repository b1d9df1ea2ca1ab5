/*
 * One Robolectric test that the web core set-up started with the app completes. It waits until
 * both H5 flags are set and the statistics report at least one "uc_core_init" success. It then
 * checks the core type and two preference values.
 */
package com.alibaba.lightapp.runtime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alipay.mobile.h5container.api.H5Flag;
import com.uc.webview.export.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taurus.Await;
import taurus.PreferenceUtil;

/** The web core set up from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void startSetsUpTheSystemCoreAndCountsItAsNotTheEngineCore() throws Exception {
        // The statistics artifact is fetched once, and the wait below re-reads its count on each
        // check.
        Statistics stats = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        // the set-up runs on its own thread and reports success on the main thread
        assertNotNull(Await.await(() -> H5Flag.ucReady && H5Flag.initUcNormal
                && stats.getSuccessCount("lightapp_runtime", "uc_core_init") > 0 ? true : null));
        // The expected core type is the constant 2.
        assertEquals(2, WebView.getCoreType());
        // The counter is read with a default of 0, so a missing key fails the check.
        assertTrue(PreferenceUtil.getSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("uc_init_continuous_fail_count", 0) >= 1);
        assertTrue(PreferenceUtil.getBoolean("UCBindMotu"));
    }
}
