/*
 * Robolectric tests that drive the stat and monitor code from outside: crash reports, dynamic
 * parameters, URL rules, sampled monitors, launch timing and sandbox policies. Results are read
 * back from the local StatServer, whose collected() list keeps growing across calls, or from the
 * stat database through count. Work that finishes on other threads is waited for with await, whose
 * lambda answers null until the expected state appears.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static taurus.Await.await;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.taurus.cpic.LauncherActivity;
import com.alibaba.taurus.server.StatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonitorsStatsTest {

    /**
     * Returns the int in the first column of the first row, using bound arguments; a COUNT(*)
     * query always gives one row for moveToFirst to land on, and try-with-resources closes the
     * cursor even if reading throws.
     */
    private static int count(String sql, String... args) {
        try (Cursor c = StatSupportDbHelper.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void crashIsRecordedAndReportedAtTheNextStart() throws Exception {
        StatServer server = StatServer.getInstance();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The start is expected to have installed CrashReporter as the default handler; calling it
        // directly feeds in the crash as an uncaught throw would.
        assertTrue(handler instanceof CrashReporter);
        IllegalStateException crash = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        handler.uncaughtException(Thread.currentThread(), crash);

        ExceptionStore.getInstance().reportAll(DynamicParamStore.getCollectUrl());
        assertEquals(0, count("SELECT COUNT(*) FROM t_exception"));
        // the same stack counted twice in this session; the start's own report, still running on
        // its thread, may have taken the first count in a record of its own
        String session = SessionManager.getInstance().getSessionId();
        // Sums the count field over every collected record that holds both the message and this
        // session, so the two occurrences add up to 2 however they are split between records. The
        // greedy (?s) regex keeps the digits after the last "count": in a record, for example 1
        // from {"count":1,...}.
        assertEquals(2, server.collected().stream().filter(r -> r.contains("boom") && r.contains(session))
                .mapToInt(r -> Integer.parseInt(r.replaceAll("(?s).*\"count\":(\\d+).*", "$1"))).sum());
    }

    @Test
    public void dynamicParamsAreFetchedAndParsed() throws Exception {
        // Cleared so await cannot pass on a value left over from an earlier fetch.
        StatConfig.abTestInfo = null;
        // The response is keyed by the package name; its collectUrl uses the same parenthesised
        // form as the UrlRuleMatcher rules below and points back at this server.
        StatServer.getInstance().writeDynamicParams(RuntimeEnvironment.getApplication().getPackageName(),
                "{\"abTest\":{\"version\":\"4\",\"name\":\"exp\",\"groupId\":\"g2\"},"
                        + "\"sendUrl\":{\"version\":\"1\",\"collectUrl\":\"(" + StatServer.getInstance().getBaseUrl()
                        + "/api/collect)\"}}");
        DynamicParamManager.scheduleRequest();
        assertNotNull(await(() -> StatConfig.abTestInfo));
        assertEquals("g2", DynamicParamStore.getAbTest().groupId);
        assertEquals("4", DynamicParamStore.getAbTestVersion());
    }

    @Test
    public void urlRulesSendToEachAndUrlOrToTheFirstThatTakesIt() {
        String base = StatServer.getInstance().getBaseUrl();
        StatServer server = StatServer.getInstance();
        int before = server.collected().size();
        java.util.List<String> sent = new java.util.ArrayList<>();
        // Logs every attempted request as url and body, failed ones included, so the order of
        // tries can be checked.
        StatCallbackRegistry.getInstance().setListener(new StatCallback() {
            @Override
            public void onRequestSent(String url, String requestJson) {
                sent.add(url + " " + requestJson);
            }

            @Override
            public void onDynamicParamLoaded(String url, String responseJson) {
            }

            @Override
            public void onServerTime(long time) {
            }
        });
        // With OR, the /missing address is tried first and does not take the body, then the
        // collect address does: match returns true and the server gains exactly one record.
        assertTrue(new UrlRuleMatcher("(" + base + "/missing)|(" + base + "/api/collect)").match("{\"n\":1}", false));
        assertEquals(before + 1, server.collected().size());
        assertEquals(java.util.Arrays.asList(base + "/missing {\"n\":1}", base + "/api/collect {\"n\":1}"), sent);
        // AND tries both sides even when the first fails
        assertFalse(new UrlRuleMatcher("(" + base + "/missing)&(" + base + "/api/collect)").match("{\"n\":2}", true));
        // The AND rule is false overall, yet its second side still delivered the body as the next
        // record.
        assertEquals("{\"n\":2}", server.collected().get(before + 1));
        assertFalse(new UrlRuleMatcher("not an expression").match("{}", false));
        StatCallbackRegistry.getInstance().setListener(null);
    }

    @Test
    public void sampledMonitorsRecordViolationsInTheStatDatabase() throws Exception {
        // OlympicSample is put at 1.0 before the init task runs, and the task is then expected to
        // switch main-block monitoring on.
        Map<String, Object> sample = new HashMap<>();
        sample.put("OlympicSample", 1.0f);
        SwitchConfig.putAll(sample);
        Map<String, Object> params = new HashMap<>();
        params.put("isDebuggable", false);
        params.put("appVersion", "1.0.0.0");
        new OlympicInitTask((Application) RuntimeEnvironment.getApplication(), params).run();
        assertTrue(MonitorController.isMainBlockEnabled());

        // The row is awaited because it is written off the test thread; filtering on this session
        // keeps rows from other sessions out of the count of exactly 1.
        MonitorController.reportMainBlock(new ViolationInfo.ViolationInfoBuilder("HA_MAIN_BLOCK")
                .setMessage("slow").build());
        String session = SessionManager.getInstance().getSessionId();
        assertNotNull(await(() -> count("SELECT COUNT(*) FROM t_event_general WHERE event_name = ? AND session_id = ?",
                "HA_MAIN_BLOCK", session) == 1 ? Boolean.TRUE : null));
    }

    @Test
    public void launchTimeIsReportedOnceTheHomeResumes() throws Exception {
        // the report is made once a process: let this launch make it
        java.lang.reflect.Field once = LaunchMonitor.class.getDeclaredField("initialized");
        once.setAccessible(true);
        once.set(null, false);
        Analytics.drain();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Events queued before the launch were drained above; each poll drains again, so events
        // other than launch_time are discarded as they are read.
        Analytics.Event event = await(() -> {
            for (Analytics.Event e : Analytics.drain()) {
                if ("launch_time".equals(e.name)) {
                    return e;
                }
            }
            return null;
        });
        assertNotNull(event);
        assertTrue(event.params.containsKey("Framework"));
        assertEquals("performance", event.params.get("monitorType"));
    }

    @Test
    public void sandboxPolicyIntents() {
        // The test expects a shareCut of 1 to leave the value at 0, while 2 is stored as given.
        CoralController.applyShareCut(new Intent().putExtra("shareCut", 1));
        assertEquals(0, CoralController.getShareCut());
        CoralController.applyShareCut(new Intent().putExtra("shareCut", 2));
        assertEquals(2, CoralController.getShareCut());
        CoralController.setEnableCamera(false);
        CoralController.requestUseCamera();
        assertTrue(CoralController.isCameraRequested());
        CoralController.resetCameraPolicy();
        assertFalse(CoralController.isCameraRequested());
        assertFalse(CoralController.isEnableCamera());

        // a blocked adapter answers "off" without reaching the service; other calls go through
        Bt bt = (Bt) java.lang.reflect.Proxy.newProxyInstance(Bt.class.getClassLoader(), new Class[]{Bt.class},
                new BluetoothServiceHandler(new android.os.Binder(), BtStub.class));
        // BtStub's Bt always answers true and "adapter", so a false from isEnabled while Bluetooth
        // is disabled must come from BluetoothServiceHandler, while getName still returns the
        // stub's answer.
        CoralController.setEnableBluetooth(false);
        assertFalse(bt.isEnabled());
        assertEquals("adapter", bt.getName());
        CoralController.setEnableBluetooth(true);
        assertTrue(bt.isEnabled());
    }

    public interface Bt {
        boolean isEnabled();

        String getName();
    }

    /**
     * Shaped like a binder stub, with a static asInterface taking an IBinder, and hands back fixed
     * answers that tell a passed-through call apart from a blocked one.
     */
    public static class BtStub {
        public static Bt asInterface(android.os.IBinder binder) {
            return new Bt() {
                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public String getName() {
                    return "adapter";
                }
            };
        }
    }
}
