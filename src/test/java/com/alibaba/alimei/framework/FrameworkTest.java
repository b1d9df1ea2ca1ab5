/*
 * Tests framework parts: saved retry tasks rerun by the service according to max tries and failure
 * policy, the access-token watch command arming an alarm, event delivery filtered by action, and
 * file logging with perf records and zipping. FlakyTask keeps its counters in static fields, so
 * the test can see runs of whichever FlakyTask instance the service executes.
 */
package com.alibaba.alimei.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.CSpaceSDK;
import com.alibaba.alimei.framework.db.AutoTryTaskDatasource;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.task.AutoTryTask;
import com.alibaba.alimei.framework.task.AutoTryTaskPolicy;
import com.alibaba.alimei.framework.utils.FileLogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /** A saved task that fails until it has run {@link #sFailures} times. */
    public static class FlakyTask extends AutoTryTask {
        /**
         * Counts execute calls across all instances and is reset at the start of the retry test.
         */
        static final AtomicInteger sRuns = new AtomicInteger();
        static volatile int sFailures;
        static volatile int sMaxTry;

        @Override
        protected boolean execute() {
            // Succeeds once runs exceed sFailures: with sFailures 2, runs 1 and 2 fail and run 3
            // succeeds; with 0, the first run succeeds.
            return sRuns.incrementAndGet() > sFailures;
        }

        @Override
        public int getMaxTry() {
            return sMaxTry;
        }

        @Override
        public String serializeTaskContext() {
            // There is no context to persist, so the empty string is saved and nothing is read
            // back.
            return "";
        }

        @Override
        public void unserializeTaskContext(String context) {
        }
    }

    private static void saveFailedTask(long accountId, String uuid, int maxTry, AutoTryTaskPolicy.AutoTryFailure failure) {
        // sMaxTry is static and read by getMaxTry, so it is set before the task is saved.
        FlakyTask.sMaxTry = maxTry;
        FlakyTask task = new FlakyTask();
        task.setAccountId(accountId);
        task.setAutoTryFailure(failure);
        // Passes false as the status for the task saved under uuid, with the given account, policy
        // and max tries.
        AutoTryTaskDatasource.handleAutoTryTaskStatus(false, uuid, task);
    }

    @Test
    public void serviceRetriesSavedTasksByTheirPolicy() throws Exception {
        SdkAccess.login(SdkAccess.newMailbox("pw"), "pw");
        long accountId = AlimeiFramework.getAccountApi().getDefaultUserAccount().getId();
        FlakyTask.sRuns.set(0);
        FlakyTask.sFailures = 0;
        saveFailedTask(accountId, "out-of-tries", 1, AutoTryTaskPolicy.AutoTryFailure.Remain);
        // With at most one try, the saved task is kept under the Remain policy but not counted as
        // due.
        assertFalse("a task out of tries is kept but not due", AutoTryTaskDatasource.hasShouldAutoTryTask(accountId));
        saveFailedTask(accountId, "retry", 2, AutoTryTaskPolicy.AutoTryFailure.Delete);
        assertTrue(AutoTryTaskDatasource.hasShouldAutoTryTask(accountId));

        // Starting the service makes it pick up due tasks; the wait needs both no due task left
        // and at least one run.
        SdkAccess.service();
        SdkAccess.waitUntil(() -> !AutoTryTaskDatasource.hasShouldAutoTryTask(accountId) && FlakyTask.sRuns.get() >= 1);
        Thread.sleep(200); // a run of the task out of tries would show by now
        // Exactly one run shows that only the task with tries left was executed.
        assertEquals(1, FlakyTask.sRuns.get());
    }

    @Test
    public void tokenWatchRefreshesAndArmsItsAlarm() {
        SdkAccess.login(SdkAccess.newMailbox("pw"), "pw");
        Application app = RuntimeEnvironment.getApplication();
        // Delivers the token-watch action to the service as a start command with flags 0 and start
        // id 1.
        SdkAccess.service().withIntent(new Intent(app, AlimeiService.class)
                .setAction("_com.alibaba.alimei.accesstoken.watch.ACTION")).startCommand(0, 1);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The watch must end up scheduling an alarm with the AlarmManager.
        SdkAccess.waitUntil(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
    }

    @Test
    public void eventsReachOnlyListenersOfTheirType() {
        SdkAccess.Events sync = new SdkAccess.Events("favorite_sync");
        // Events with no actions listens to every action, so it should receive both posted
        // messages.
        SdkAccess.Events all = new SdkAccess.Events();
        AlimeiFramework.getEventCenter().postEventMessage(new EventMessage("cspace_dentry_upload", "a", 1));
        AlimeiFramework.getEventCenter().postEmptyEventMessage("favorite_sync", "a", 1);
        // Delivery happens on the main looper, which is idled here to flush both messages.
        ShadowLooper.idleMainLooper();
        assertEquals(1, sync.messages.size());
        assertEquals("favorite_sync", sync.messages.get(0).action);
        assertEquals(2, all.messages.size());
        // Unregisters both listeners so they do not receive events from later tests.
        AlimeiFramework.getEventCenter().unregisterEventListener(sync);
        AlimeiFramework.getEventCenter().unregisterEventListener(all);
    }

    @Test
    public void logsAndPerfRecordsAreWrittenAndZipped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
        // Clearing the cache runs a task whose perf record is written to the log; the wait polls
        // the log until that line appears.
        CSpaceSDK.getDentryAPI(name).clearCache();
        File log = new File(FileLogUtils.getLogFileName());
        SdkAccess.waitUntil(() -> new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("perf: High | CMail | Task"));
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("trace"));
        String zip = FileLogUtils.zipFileLog();
        assertNotNull(zip);
        assertTrue(new File(zip).length() > 0);
        // The log file must not sit under a top-level /log directory.
        assertFalse(log.getPath().startsWith("/log"));
    }
}
