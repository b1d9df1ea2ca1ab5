/*
 * Tests feature switches, gray release, URL and API gating and analytics reports, all driven by
 * values put into the ConfigService found through ServiceLocator. A value is written as group, key
 * and value. The "hybrid" group feeds SwitchManager and RuntimeGrayReleaseManager,
 * "dt_feature_switch" feeds RuntimeFeatureManager, and a false there overrides a true gray value.
 * "live" and "exclusive" hold the interceptor and edition flags. Each report test drains Analytics
 * first, so the later drain reads only the events its own calls produced.
 */
package com.alibaba.lightapp.runtime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.lightapp.runtime.activity.interceptor.UrlInterceptor;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetMonitor;
import com.alibaba.lightapp.runtime.miniwidget.jsi.WidgetJSIReporter;
import com.alibaba.lightapp.runtime.util.ExclusiveUtils;
import com.alibaba.taurus.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import taurus.Analytics;
import taurus.LoginManager;
import taurus.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class SwitchesAndInterceptorsTest {

    /**
     * Every test reads and writes through the same service instance the switch classes consult.
     */
    private static ConfigService config() {
        return ServiceLocator.get(ConfigService.class);
    }

    @Test
    public void switchesReadTheConfigThroughTheFeatureGate() {
        // An unset key reads as closed for both gray checks.
        assertFalse(SwitchManager.isGrayOpen("hybrid_x"));
        assertFalse(RuntimeGrayReleaseManager.getInstance().isGrayReleaseEnable("hybrid_x"));
        config().put("hybrid", "hybrid_x", "true");
        assertTrue(SwitchManager.isGrayOpen("hybrid_x"));
        assertTrue(RuntimeGrayReleaseManager.getInstance().isGrayReleaseEnable("hybrid_x"));
        // An unset string key falls back to the default passed in.
        assertEquals("v", RuntimeGrayReleaseManager.getInstance().getStringConfigFromLemon("hybrid_s", "v"));

        // a closed feature switch turns the gray release off
        config().put("dt_feature_switch", "hybrid_y", "false");
        config().put("hybrid", "hybrid_y", "true");
        assertFalse(RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_y"));
        assertFalse(RuntimeGrayReleaseManager.getInstance().isGrayReleaseEnable("hybrid_y"));
        // A key absent from dt_feature_switch counts as open, unlike the gray keys.
        assertTrue(RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_unset"));
    }

    @Test
    public void preloadedSwitchKeepsItsValue() {
        config().put("dt_feature_switch", "enable_ariver_container", "false");
        // preload takes the switch value at this point; the later put to true is not seen, so the
        // value read before preload is kept.
        RuntimeFeatureManager.getInstance().preload();
        config().put("dt_feature_switch", "enable_ariver_container", "true");
        assertFalse(RuntimeFeatureManager.getInstance().isFeatureOpen("enable_ariver_container"));
    }

    @Test
    public void publicLivePageOpensTheNativeLivePage() {
        // The live interceptor only acts when this switch in the "live" group is true.
        config().put("live", "public_live_interceptor", "true");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://h5.dingtalk.com/group-live-share/index.htm?type=2&liveUuid=u1";

        // intercept returns true and starts the native live page from the activity in front; the
        // share link travels in the "url" extra and auto-play on Wi-Fi is turned on.
        assertTrue(UrlInterceptor.intercept(url));
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals("https://live.dingtalk.com/live.html", started.getDataString());
        assertEquals(url, started.getStringExtra("url"));
        assertTrue(started.getBooleanExtra("intent_key_live_auto_play_in_wifi", false));

        // classroom links need their own switch and a room id
        assertFalse(UrlInterceptor.intercept("https://h5.dingtalk.com/group-live-share/index.htm?type=3&liveUuid=u1&roomId=r"));
        assertFalse(UrlInterceptor.intercept("https://example.org/other?type=2&liveUuid=u1"));
        // Neither rejected link started a screen.
        assertNull(shadowOf(front).getNextStartedActivity());
    }

    @Test
    public void liveLinkIsLeftAloneWithoutAScreenInFront() {
        config().put("live", "public_live_interceptor", "true");
        // a screen of an earlier test may still be held as the current one until it is collected
        taurus.ContextHolder.setCurrentActivity(null);
        // With no current activity the link is not intercepted even though the switch is on.
        assertFalse(UrlInterceptor.intercept("https://h5.dingtalk.com/group-live-share/index.htm?type=2&liveUuid=u1"));
    }

    @Test
    public void exclusiveApisNeedAnExclusiveEdition() {
        // A name under "exclusive." counts as an exclusive API and one under "biz." does not.
        assertTrue(ExclusiveUtils.isExclusiveApi("exclusive.getToken"));
        assertFalse(ExclusiveUtils.isExclusiveApi("biz.getToken"));
        assertFalse(ExclusiveUtils.isExclusiveApp());
        config().put("exclusive", "has_impl", "true");
        // The app counts as the exclusive edition only once has_impl in the "exclusive" group is
        // true.
        assertTrue(ExclusiveUtils.isExclusiveApp());
    }

    @Test
    public void cardOpenLinkIsReportedWithItsConversation() {
        LoginManager.getInstance().login("77", "t1");
        Analytics.drain();
        // cid comes from data.renderContext and cardInstanceId from data; the empty object
        // reported next has neither, and the single event below shows it is not reported.
        MiniWidgetMonitor.getInstance().reportOpenLink(com.alibaba.fastjson.JSON.parseObject(
                "{\"data\":{\"cardInstanceId\":\"k1\",\"renderContext\":{\"cid\":\"c9\",\"mid\":\"m3\"}}}"), "https://x.org");
        MiniWidgetMonitor.getInstance().reportOpenLink(com.alibaba.fastjson.JSON.parseObject("{}"), "https://y.org");
        List<Analytics.Event> events = Analytics.drain();
        assertEquals(1, events.size());
        assertEquals("interactiveCardOpenLink", events.get(0).name);
        assertEquals("c9", events.get(0).params.get("cid"));
        assertEquals("k1", events.get(0).params.get("cardInstanceId"));
        // uid is taken from the logged-in user, not from the card data.
        assertEquals("77", events.get(0).params.get("uid"));
    }

    @Test
    public void widgetScriptEventsAreReportedWithTheirMeasures() {
        Analytics.drain();
        // The measures 35L and 4 come back as "35.0" and "4.0", so they are stored as decimal
        // numbers.
        WidgetJSIReporter.INSTANCE.reportEvent("a1", "vote", WidgetJSIReporter.DIMENSION_EVENT_FORMAT_DATA, true, 35L, 4);
        Analytics.Event event = Analytics.drain().get(0);
        assertEquals("widget_jsi_event", event.name);
        assertEquals("vote", event.params.get("widgetName"));
        assertEquals("35.0", event.params.get("jsi_cost_time"));
        assertEquals("4.0", event.params.get("vo_times"));
    }
}
