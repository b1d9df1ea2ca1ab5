/*
 * Drives the runtime's JS plugins the way a page would. openPage builds a PageBridge around a
 * freshly launched web screen, and each test calls exec on its bridge with a module, an action,
 * JSON arguments and a callback id. answer then waits for the evaluated script that carries that
 * id. Assertions look for status strings, error codes and payload fields in that script, and for
 * side effects such as started activities, server state and stored data. Settings, permissions,
 * server data and stored values are prepared before the exec that reads them, and some are
 * prepared before openPage.
 */
package com.alibaba.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.activity.CalendarWidgetActivity;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.lightapp.runtime.plugin.internal.RuntimeCache;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import android.support.v4.content.LocalBroadcastManager;

import com.aliaba.android.dingtalk.redpackets.base.PickRedPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import taurus.Await;

/** The runtime's JS plugins, called from a page through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeTest {
    /**
     * These fields mirror the current PageBridge and are replaced on each openPage, so a test that
     * reopens the page works on the new one from then on.
     */
    private CommonWebViewActivity screen;
    private PageBridge page;
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        page = new PageBridge("https://example.org/page");
        screen = page.screen;
        web = page.web;
        bridge = page.bridge;
    }

    private String answer(String callbackId) throws InterruptedException {
        return page.answer(callbackId);
    }

    @Test
    public void securityCheckAnswersThePage() throws Exception {
        openPage();
        // The fourth argument is the callback id that the answering script must echo.
        bridge.exec("internal.security", "asgCheck", "{}", "cb1");
        String js = answer("cb1");
        assertNotNull(js);
        assertTrue(js, js.contains("\"OK\""));
        // the check is switched off: every flag is there, empty
        assertTrue(js, js.contains("\"methodDE\":\"\"") && js.contains("\"methodDAType1\":\"\""));
        // switched on, the SDK a page's module set up is the one the check asks
        taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class).put("app_config", "f_jsapi_asg_check", "true");
        // A new page is opened after the switch is set, so the check runs with the switch on.
        openPage();
        bridge.exec("internal.security", "asgCheck", "{}", "cb6");
        assertTrue(answer("cb6").contains("\"methodDL\":\"0\""));
    }

    @Test
    public void answersWaitWhileThePageIsPaused() throws Exception {
        openPage();
        // While the screen is paused, the answer is held back: after the looper idles, the last
        // script must not carry "held", and resuming the screen releases it.
        page.controller.pause();
        bridge.exec("internal.security", "asgCheck", "{}", "held");
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(last, last == null || !last.contains("\"held\""));
        page.controller.resume();
        assertTrue(answer("held").contains("\"OK\""));
    }

    @Test
    public void unknownModuleOrActionIsInvalidApi() throws Exception {
        openPage();
        bridge.exec("internal.nosuch", "go", "{}", "cb2");
        String js = answer("cb2");
        // An unknown module and an unknown action both answer ERROR with errorCode 1; arguments
        // that are not JSON also fail, but no code is checked for them.
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("\"errorCode\":1"));
        bridge.exec("internal.security", "noSuchAction", "{}", "cb3");
        js = answer("cb3");
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("\"errorCode\":1"));
        bridge.exec("internal.security", "asgCheck", "not json", "cb4");
        js = answer("cb4");
        assertTrue(js, js.contains("\"ERROR\""));
    }

    @Test
    public void schemaOpensWifiSettings() throws Exception {
        openPage();
        bridge.exec("internal.schema", "openWifiSetting", "{}", "cb5");
        assertTrue(answer("cb5").contains("\"OK\""));
        // Besides the OK answer, the screen must have started the Wi-Fi settings activity.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    }

    @Test
    public void iotBindsAndCallsDevices() throws Exception {
        openPage();
        bridge.exec("biz.iot", "invokeThingService",
                "{\"deviceId\":7,\"devServerId\":3,\"params\":\"{\\\"on\\\":true}\"}", "i1");
        String js = answer("i1");
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("device not bound"));
        // bind takes its ids inside the bindParams string; once it succeeds, the same invocation
        // answers OK and carries the params it was given.
        bridge.exec("biz.iot", "bind", "{\"bindParams\":\"{\\\"deviceId\\\":7,\\\"devServerId\\\":3}\"}", "i2");
        assertTrue(answer("i2").contains("\"bound\":true"));
        bridge.exec("biz.iot", "invokeThingService",
                "{\"deviceId\":7,\"devServerId\":3,\"params\":\"{\\\"on\\\":true}\"}", "i3");
        js = answer("i3");
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"on\":true"));
    }

    @Test
    public void iotPlacesADeviceInACorpsRoom() throws Exception {
        // Room 5, named Lake, is written for corp c8 before the page exists, so the later list
        // query can find it.
        com.alibaba.taurus.server.IotServer.getInstance().writeRoom("c8", 5, "Lake");
        openPage();
        bridge.exec("biz.iot", "bind", "{\"bindParams\":\"{\\\"deviceId\\\":8,\\\"devServerId\\\":2}\"}", "q1");
        assertTrue(answer("q1").contains("\"bound\":true"));
        // The same descriptor is spliced into the room binding and the list query, so both refer
        // to device 8 on server 2.
        String dev = "\"corpId\":\"c8\",\"appId\":\"a1\",\"devId\":8,\"devServId\":2";
        bridge.exec("biz.iot", "bindMeetingRoom", "{" + dev + ",\"roomId\":5}", "q2");
        assertTrue(answer("q2").contains("\"OK\""));
        bridge.exec("biz.iot", "queryMeetingRoomList", "{" + dev + "}", "q3");
        String js = answer("q3");
        assertTrue(js, js.contains("\"name\":\"Lake\"") && js.contains("\"bound\":true"));
    }

    @Test
    public void cacheRestoresAfterFaceDetection() throws Exception {
        openPage();
        String keys = "\"bizType\":\"checkin\",\"corpId\":\"c1\"";
        bridge.exec("internal.cache", "restore", "{" + keys + "}", "c0");
        // With nothing saved yet, restore answers with 12300 in its script.
        assertTrue(answer("c0").contains("12300"));
        bridge.exec("internal.cache", "save", "{" + keys + ",\"data\":\"form\"}", "c1");
        assertTrue(answer("c1").contains("\"OK\""));
        // This restore does not answer at once; it waits for the face recognition result.
        bridge.exec("internal.cache", "restore", "{" + keys + "}", "c2");
        // the pending restore arms its 60 s timeout on the main looper; the photo comes after
        Await.await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                > android.os.SystemClock.uptimeMillis() + 50_000L ? Boolean.TRUE : null);
        // The broadcast carries the photo, and the pending restore answers with the saved form
        // data and the photo together.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(RuntimeCache.ACTION_FACE_RECOGNITION)
                .putExtra(RuntimeCache.INTENT_EXTRA_EXT_DATA, "{\"photo\":\"p.jpg\"}"));
        String js = answer("c2");
        assertTrue(js, js.contains("\"data\":\"form\"") && js.contains("\"photo\":\"p.jpg\""));
    }

    @Test
    public void redPacketOpensOnlyWithItsSwitch() throws Exception {
        openPage();
        // With the switch off, the call answers ERROR.
        bridge.exec("internal.redpacket", "nav2RedPacket", "{\"senderId\":9,\"clusterId\":\"k\"}", "r1");
        assertTrue(answer("r1").contains("\"ERROR\""));
        // Unlike the security check, this switch takes effect on the page already open, at the
        // next call.
        taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class).put("app_config", "f_js_api_pick_rp", "true");
        bridge.exec("internal.redpacket", "nav2RedPacket", "{\"senderId\":9,\"clusterId\":\"k\"}", "r2");
        assertTrue(answer("r2").contains("\"OK\""));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickRedPacketsActivity.class.getName(), opened.getComponent().getClassName());
        // The numeric senderId from the arguments arrives as the long extra 9.
        assertEquals(9L, opened.getLongExtra("senderId", 0));
    }

    private String script(String text) throws InterruptedException {
        return page.script(text);
    }

    @Test
    public void voiceRecorderRecordsUntilStopped() throws Exception {
        openPage();
        // Stopping before any start answers with the not-started message.
        bridge.exec("media.voiceRecorder", "stop", "{}", "v0");
        assertTrue(answer("v0").contains("Recorder is not start"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        bridge.exec("media.voiceRecorder", "start", "{\"duration\":60000}", "v1");
        // Recorder events are found with script, which matches any evaluated script by its text
        // rather than by a callback id.
        assertNotNull(script("\"onStart\""));
        bridge.exec("media.voiceRecorder", "stop", "{}", "v2");
        String js = script("\"onStop\"");
        // The stop event names the voiceRecorder and a .pcm file.
        assertTrue(js, js.contains("voiceRecorder") && js.contains(".pcm"));
    }

    @Test
    public void calendarPicksOneDayOnItsScreen() throws Exception {
        openPage();
        bridge.exec("biz.calendar", "chooseOneDay", "{}", "k0");
        // Without corpId and bizTypes, the call answers errorCode 5.
        assertTrue(answer("k0").contains("\"errorCode\":5"));
        bridge.exec("biz.calendar", "chooseOneDay", "{\"corpId\":\"c1\",\"bizTypes\":[1]}", "k1");
        // The picker screen is started asynchronously, so the test polls for the started intent
        // and then builds that screen from it.
        Intent asked = Await.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(CalendarWidgetActivity.class.getName(), asked.getComponent().getClassName());
        CalendarWidgetActivity picker = Robolectric.buildActivity(CalendarWidgetActivity.class, asked).setup().get();
        // The view tree is walked by position: the first child of the content frame's first child
        // holds the DatePicker as its first child and the confirming Button as its last.
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((DatePicker) content.getChildAt(0)).updateDate(2024, 2, 5);
        ((Button) content.getChildAt(content.getChildCount() - 1)).performClick();
        // updateDate takes a zero-based month, as Calendar does, so a cleared Calendar set to the
        // same three numbers gives local midnight of the picked day, the value the answer must
        // report as chosen.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(2024, 2, 5);
        // The picker's result code and intent are delivered back to the web screen, which then
        // answers k1.
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String js = answer("k1");
        assertTrue(js, js.contains("\"chosen\":" + day.getTimeInMillis()) && js.contains("timezone"));
    }

    @Test
    public void calendarScreenShowsTheCompanysItems() throws Exception {
        signInAtCorp9();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2026, java.util.Calendar.MARCH, 10, 12, 0);
        OACalDailyItem item = new OACalDailyItem();
        // The item falls at noon local time on the day the test also passes as defaultStart.
        item.itemDate = day.getTimeInMillis();
        OACalResponse items = new OACalResponse();
        items.items = java.util.Collections.singletonList(item);
        // The gateway answers that path with this single item.
        com.alibaba.taurus.server.GatewayServer.getInstance().write("/r/Adaptor/OACalendarIService/get", items);
        openPage();
        bridge.exec("biz.calendar", "chooseInterval", "{\"corpId\":\"corp9\",\"bizTypes\":[1],\"defaultStart\":"
                + day.getTimeInMillis() + "}", "k2");
        Intent asked = Await.await(() -> shadowOf(screen).getNextStartedActivity());
        CalendarWidgetActivity picker = Robolectric.buildActivity(CalendarWidgetActivity.class, asked).setup().get();
        // Advances 600 ms so that loading posted or delayed by the picker can run before its text
        // is polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The second-to-last child of the picker's inner layout is the text expected to show the
        // item's day, written as year-month-day without zero padding.
        android.widget.TextView shown = (android.widget.TextView) content.getChildAt(content.getChildCount() - 2);
        assertNotNull(Await.await(() -> shown.getText().toString().contains("2026-3-10") ? shown : null));
    }

    @Test
    public void geolocationAnswersWithAFix() throws Exception {
        openPage();
        bridge.exec("device.geolocation", "checkPermission", "{}", "g0");
        // Before any location permission is granted, checkPermission reports false.
        assertTrue(answer("g0").contains("\"hasPermission\":false"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The GPS provider is enabled and given a last known fix stamped with the current time;
        // the answer must carry that fix's latitude and longitude.
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        bridge.exec("device.geolocation", "get", "{}", "g1");
        String js = answer("g1");
        assertTrue(js, js.contains("\"latitude\":30.25") && js.contains("\"longitude\":120.5"));
    }

    /** A plugin another module adds to the runtime. */
    public static class EchoPlugin extends Plugin {
        /**
         * A synchronous action that answers OK with the request's arguments as its payload.
         */
        @PluginAction(async = false)
        public ActionResponse echo(ActionRequest request) {
            return new ActionResponse(ActionResponse.Status.OK, request.args);
        }
    }

    @Test
    public void extensionPluginsJoinNewPages() throws Exception {
        // Registered before openPage so the new page includes the plugin; the finally block
        // unregisters it even if the assertion fails, so it does not carry over into other tests.
        PluginExtensionManager.register(EchoPlugin.class, "ext.echo");
        try {
            openPage();
            bridge.exec("ext.echo", "echo", "{\"word\":\"hi\"}", "e1");
            assertTrue(answer("e1").contains("\"word\":\"hi\""));
        } finally {
            PluginExtensionManager.unregister("ext.echo");
        }
        // A page opened after unregistering no longer knows ext.echo and answers errorCode 1, like
        // any unknown module.
        openPage();
        bridge.exec("ext.echo", "echo", "{}", "e2");
        assertTrue(answer("e2").contains("\"errorCode\":1"));
    }

    /** Signs in as user 42, an employee of corp9 (org 9). */
    private static void signInAtCorp9() {
        taurus.LoginManager.getInstance().login("42", "t1");
        com.alibaba.android.dingtalk.userbase.model.UserProfileObject me = new com.alibaba.android.dingtalk.userbase.model.UserProfileObject();
        me.uid = 42;
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org = new com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject();
        org.orgId = 9;
        org.corpId = "corp9";
        // A single employee record, for org 9 in corp9, which the corp-scoped calls in these tests
        // rely on.
        me.orgEmployees = java.util.Collections.singletonList(org);
        com.alibaba.wukong.user.UserService.getInstance().putProfile(me);
    }

    @Test
    public void pageFromChatFetchesItsMessageOnce() throws Exception {
        signInAtCorp9();
        // what the chat leaves when it opens a page from a message
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Stored before openPage, so the page created next finds them; the org id is stored as a
        // long and matches the org 9 set up for the user.
        taurus.AppStorage.a(app, "url", "https://example.org/other");
        taurus.AppStorage.a(app, "EXTRA_IM_CONVERSATION_ID", "cid-1");
        taurus.AppStorage.a(app, "EXTRA_IM_ORGID", 9L);
        taurus.AppStorage.a(app, "EXTRA_IM_MESSAGE_CONTENT", "hello");
        taurus.AppStorage.a(app, "EXTRA_IM_MESSAGES_INFO", "[]");
        openPage();
        bridge.exec("biz.intent", "fetchData", "{}", "m1");
        String js = answer("m1");
        // The answer's chat id is the conversation id encrypted for corp9, and decrypting it with
        // the same corp gives cid-1 back.
        String chatId = com.alibaba.taurus.server.OapiServer.getInstance().encryptChatId("corp9", "cid-1");
        assertTrue(js, js.contains("\"chatId\":\"" + chatId + "\"") && js.contains("\"content\":\"hello\""));
        assertEquals("cid-1", com.alibaba.taurus.server.OapiServer.getInstance().decryptChatId("corp9", chatId));
        // the data is for one page only: it is cleared once answered
        Await.await(() -> "".equals(taurus.AppStorage.a(app, "url")) ? Boolean.TRUE : null);
        // A second fetch on the same page finds the stored data gone and answers with check url
        // fail.
        bridge.exec("biz.intent", "fetchData", "{}", "m2");
        assertTrue(answer("m2").contains("check url fail"));
    }
}
