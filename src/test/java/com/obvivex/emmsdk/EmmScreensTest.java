/*
 * Opens the device-management screens, services and provider under Robolectric and checks what
 * they leave behind: activities started, preferences written, database rows, and requests recorded
 * by the stub server. Each activity is started from an intent carrying its extras and driven
 * through its buttons or alert dialog. After a click the main looper is idled so posted work
 * finishes before the asserts run. Services are built and started directly, and the config
 * provider is reached through the content resolver. The stub server is reset before every test, so
 * the first recorded request of a kind belongs to the current test.
 */
package com.obvivex.emmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.taurus.cpic.LauncherActivity;
import com.obvivex.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.component.net.ReplyNetClient;
import com.obvivex.emmsdk.component.safecontainer.service.AppChangeService;
import com.obvivex.emmsdk.component.ui.AppInstallActivity;
import com.obvivex.emmsdk.component.ui.AppUninstallActivity;
import com.obvivex.emmsdk.component.ui.AppUpdateDialogActivity;
import com.obvivex.emmsdk.component.ui.CertInstallActivity;
import com.obvivex.emmsdk.component.ui.DisableUseAlertActivity;
import com.obvivex.emmsdk.component.ui.LockActivity;
import com.obvivex.emmsdk.component.ui.MdmHuaWeiEmptyActivity;
import com.obvivex.emmsdk.component.ui.OpenGpsActivity;
import com.obvivex.emmsdk.component.ui.ReplyActivity;
import com.obvivex.emmsdk.component.ui.SetupManagementActivity;
import com.obvivex.emmsdk.component.ui.SwitchDeviceTwoActivity;
import com.obvivex.emmsdk.component.ui.SwitchProfileOneActivity;
import com.obvivex.emmsdk.component.ui.UsageStatsActivity;
import com.obvivex.emmsdk.component.ui.WorkProfileHelperActivity;
import com.obvivex.emmsdk.component.ui.alert.AlertPushWifiTipActivity;
import com.obvivex.emmsdk.component.ui.alert.NotificationAlertActivity;
import com.obvivex.emmsdk.component.ui.widget.SelectLauncherActivity;
import com.obvivex.emmsdk.service.WatchBlackItemService;
import com.obvivex.stub.server.EmmServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import taurus.AppConfigManager;
import taurus.DaoFactory;
import taurus.ManagerProvider;
import taurus.PreferenceStore;
import taurus.R;
import taurus.Await;

/** The device-management screens, services and provider, each opened from its intent. */
@RunWith(RobolectricTestRunner.class)
public class EmmScreensTest {
    private android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears earlier requests so `get(0)` in the result checks is this test's own report.
        EmmServer.getInstance().reset();
    }

    private <T extends Activity> T open(Class<T> cls, Intent extras) {
        // Sets the class on the caller's intent, which changes it in place, then runs the activity
        // through `setup`, from creation to a resumed, visible state.
        return Robolectric.buildActivity(cls, extras.setClass(app, cls)).setup().get();
    }

    private static void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Clicks can post work to the main thread; idling here lets it finish before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A bare package with a version code is enough for the package manager to report it as
        // installed.
        info.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void replyChecksInWithTheServerAndCloses() throws Exception {
        // Logs in locally and registers the same user with the stub server, so the check-in finds
        // a known user.
        taurus.LoginManager.getInstance().login("alice", "t1");
        EmmServer.getInstance().addUser("alice");
        ReplyActivity activity = open(ReplyActivity.class, new Intent().putExtra("Phone", "555-0100"));
        assertEquals("alice", ((TextView) activity.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("555-0100", ((TextView) activity.findViewById(R.id.textview_phone)).getText().toString());
        activity.findViewById(R.id.button_check).performClick();
        // The check-in finishes the screen asynchronously; this polls with the looper running, and
        // on timeout the next assertion fails.
        Await.await(() -> activity.isFinishing() ? activity : null);
        assertTrue(activity.isFinishing());
        assertEquals("alice", EmmServer.getInstance().getRequests(EmmServer.CODE_REPLY).get(0).get("userName"));
    }

    @Test
    public void lockStaysUntilTheExitBroadcast() {
        // This flag keeps the lock screen open; it is cleared at the end because the preference
        // store outlives each test.
        PreferenceStore.putBoolean("lock_app_for_slot2", true);
        LockActivity activity = open(LockActivity.class, new Intent());
        assertTrue(!activity.isFinishing());
        // Sent through the local broadcast manager, so the screen must be listening there and not
        // for system broadcasts.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.nq.mdm.intent.action.LOCK_VIEW_EXIT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        PreferenceStore.putBoolean("lock_app_for_slot2", false);
    }

    @Test
    public void setupScreenClosesOnceTheWorkProfileIsAdded() {
        SetupManagementActivity activity = open(SetupManagementActivity.class, new Intent());
        // Back does not close the setup screen; only the profile-added broadcast below does.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        // Sent as a system broadcast from the application, then delivered when the looper is
        // idled.
        app.sendBroadcast(new Intent(Intent.ACTION_MANAGED_PROFILE_ADDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usageStatsOpensSettingsAndSavesTheAnswer() {
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.android.settings";
        resolve.activityInfo.name = "Usage";
        // Makes the usage-access settings intent resolve, so the screen can start it for a result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, resolve);
        UsageStatsActivity activity = open(UsageStatsActivity.class, new Intent());
        activity.findViewById(R.id.open).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.getAction());
        // Feeding back RESULT_OK makes the screen store "1" as the saved answer.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("1", PreferenceStore.getString("usage_stats_state"));
    }

    @Test
    public void appInstallStartsTheInstallerAndReportsAFailedInstall() throws Exception {
        // the folder is worked out once a process: an earlier test's may be gone, so take this one's
        taurus.StoragePaths.rootPath = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        // The path comes from the app id, package name and version code; the same three extras are
        // passed to the screen below so it finds this file.
        File apk = new File(ManagerProvider.getAppManager().getApkPath("9", "com.fresh", 3));
        apk.getParentFile().mkdirs();
        // An empty file is enough, since the installer itself is never run.
        new FileOutputStream(apk).close();
        AppInstallActivity activity = open(AppInstallActivity.class,
                new Intent().putExtra("id", "9").putExtra("packageName", "com.fresh").putExtra("versionCode", 3));
        Intent installer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // A cancelled install is reported as "0" and leaves `isNeedInstall` set for a later try.
        shadowOf(activity).receiveResult(installer, Activity.RESULT_CANCELED, null);
        assertEquals("0", EmmServer.getInstance().getRequests(ReplyNetClient.CODE_INSTALL_RESULT).get(0).get("result"));
        assertTrue(PreferenceStore.getBoolean("isNeedInstall"));
    }

    @Test
    public void appUninstallAsksTheSystemAndReportsAKeptApp() {
        // Installed first so the uninstall screen has a package to ask the system to remove.
        install("com.old");
        AppUninstallActivity activity = open(AppUninstallActivity.class,
                new Intent().putExtra("id", "4").putExtra("packageName", "com.old"));
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // A cancelled delete means the app was kept, which is reported as "0".
        shadowOf(activity).receiveResult(delete, Activity.RESULT_CANCELED, null);
        assertEquals("0", EmmServer.getInstance().getRequests(ReplyNetClient.CODE_UNINSTALL_RESULT).get(0).get("result"));
    }

    @Test
    public void appUpdateDialogStartsThePendingInstall() {
        // These preferences set up a pending push install for the dialog to act on.
        PreferenceStore.putInt("domainType", 2);
        PreferenceStore.putBoolean("isNeedInstall", true);
        PreferenceStore.putBoolean("push_isInstall", true);
        AppUpdateDialogActivity activity = open(AppUpdateDialogActivity.class, new Intent().putExtra("id", "9")
                .putExtra("packageName", "com.fresh").putExtra("where", "pushExeUtil").putExtra("appName", "Mail"));
        // The dialog message names the app taken from the `appName` extra.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Mail"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(AppInstallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certInstallHandsTheFileToKeyChainAndRecordsTheName() throws Exception {
        File cert = new File(app.getFilesDir(), "corp.p12");
        try (FileOutputStream out = new FileOutputStream(cert)) {
            // Three bytes, so the length checked on the KeyChain intent shows the whole file was
            // read.
            out.write(new byte[]{1, 2, 3});
        }
        CertInstallActivity activity = open(CertInstallActivity.class,
                new Intent().putExtra("cerPath", cert.getPath()).putExtra("cerName", "corp"));
        Intent keyChain = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The certificate bytes travel to KeyChain in the `PKCS12` extra rather than as a path.
        assertEquals(3, keyChain.getByteArrayExtra("PKCS12").length);
        shadowOf(activity).receiveResult(keyChain, Activity.RESULT_OK, null);
        // After KeyChain reports RESULT_OK, the `cerName` extra is saved as the install result.
        assertEquals("corp", PreferenceStore.getString("cert_install_result"));
    }

    @Test
    public void alertDialogsLeadToTheirSettings() {
        install("com.game");
        // The blocked-app dialog's positive button asks the system to uninstall the named package.
        DisableUseAlertActivity blocked = open(DisableUseAlertActivity.class, new Intent().putExtra("packagename", "com.game"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_DELETE, shadowOf(blocked).getNextStartedActivityForResult().intent.getAction());

        // With airplane mode on, the location screen first asks for airplane mode to be turned
        // off.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        open(OpenGpsActivity.class, new Intent());
        assertEquals(app.getString(R.string.obvivex_close_airplan_mode),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        NotificationAlertActivity notify = open(NotificationAlertActivity.class, new Intent());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(notify).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiTipDrainsTheWaitingApps() {
        PushAppInfoModel waiting = new PushAppInfoModel();
        waiting.setId(21);
        waiting.setPakname("com.doc");
        waiting.setUrl("file:///nowhere.apk");
        // One app waits for the Wi-Fi download tip; opening the tip should consume it.
        DaoFactory.getPushAppliInfoTipDao(app).insert(waiting);
        open(AlertPushWifiTipActivity.class, new Intent().putExtra("type", 1));
        assertEquals(app.getString(R.string.obvivex_wifi_download_tip_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the tip is shown, no waiting app rows are left.
        assertTrue(DaoFactory.getPushAppliInfoTipDao(app).listAll().isEmpty());
    }

    @Test
    public void launcherChoiceIsStored() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.nq.safelauncher";
        resolve.activityInfo.name = "com.nq.safelauncher.Home";
        // Makes this launcher the one home activity the picker can list.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, resolve);
        SelectLauncherActivity activity = open(SelectLauncherActivity.class, new Intent());
        // The picker's fragment and list are built on the looper, so it runs before the view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.getFragmentManager().findFragmentByTag("select_launcher").getView().findViewById(R.id.listView);
        // Clicks the first row, which is the only launcher registered above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("com.nq.safelauncher.Home", PreferenceStore.getString("default_launcher"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchScreensRespectTheSwitchSettings() {
        // With switching forbidden, both switch screens only show a toast.
        PreferenceStore.putBoolean("emm_switch_forbidden", true);
        open(SwitchDeviceTwoActivity.class, new Intent());
        assertEquals(app.getString(R.string.obvivex_forbidden_switch), ShadowToast.getTextOfLatestToast());
        open(SwitchProfileOneActivity.class, new Intent());
        assertEquals(app.getString(R.string.obvivex_allow_sms_profile_note), ShadowToast.getTextOfLatestToast());
        // Cleared here because the preference store outlives each test.
        PreferenceStore.putBoolean("emm_switch_forbidden", false);
        // with a work profile, the switch opens the app's launcher there
        android.content.pm.CrossProfileApps apps = app.getSystemService(android.content.pm.CrossProfileApps.class);
        // Adds user 10 as a target profile so the switch screen has somewhere to launch into.
        shadowOf(apps).addTargetUserProfile(android.os.UserHandle.of(10));
        open(SwitchDeviceTwoActivity.class, new Intent());
        assertEquals(new ComponentName(app, LauncherActivity.class), shadowOf(apps).getNextStartedActivity().getComponentName());
    }

    @Test
    public void trampolineScreensDoTheirStepAndClose() {
        MdmHuaWeiEmptyActivity.launch();
        // `launch` starts the screen through the application, so the started intent is read from
        // the application's shadow.
        Intent front = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(MdmHuaWeiEmptyActivity.class, front).setup().get().isFinishing());
        assertTrue(open(WorkProfileHelperActivity.class, new Intent()).isFinishing());
        // Opening the work-profile helper leaves the launcher component enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, LauncherActivity.class)));
    }

    @Test
    public void appChangeServiceDropsRecordsOfRemovedApps() {
        LocalAppInstalledModel gone = new LocalAppInstalledModel();
        gone.setPkg_name("com.removed");
        // A record for a package that was never installed, so the service sees it as removed.
        new LocalAppInstalledDao(app).insert(gone);
        // Flags 0 and start id 1; one start command is enough for the service to compare records
        // with installed packages.
        Robolectric.buildService(AppChangeService.class).create().startCommand(0, 1);
        assertEquals(null, new LocalAppInstalledDao(app).findByPkgName("com.removed"));
    }

    @Test
    public void blackListedAppInFrontGetsTheBlockedNotice() {
        AppStraInfoModel row = new AppStraInfoModel();
        // Type 1 matches the type used for the app list in the push tests.
        row.setStra_type(1);
        row.setPak_name("com.casino");
        DaoFactory.getAppStraInfoDao(app).insert(row);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A resume event half a second old puts this app in the foreground for the watcher.
        shadowOf(usm).addEvent("com.casino", System.currentTimeMillis() - 500, UsageEvents.Event.ACTIVITY_RESUMED);
        // Started with a `command` extra of 1, the value asserted on the service started by the
        // app-strategy push.
        Robolectric.buildService(WatchBlackItemService.class, new Intent().putExtra("command", 1)).create().startCommand(0, 1);
        // The notice is started from work posted to the main looper, so it only appears after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(DisableUseAlertActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("com.casino", notice.getStringExtra("packagename"));
    }

    @Test
    public void sandboxProviderServesAndRewritesContainerConfig() {
        // Container config with `clearAppData` set to 1; the update below is expected to rewrite
        // it to 0.
        String config = "{\"extParams\":[{\"key\":\"uemContainerConfig\",\"value\":{\"clearAppData\":1}}]}";
        AppConfigManager.saveAppConfig(app, "8", "com.box", config);
        // The authority is built from the app's package name plus a fixed suffix.
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".uem.sandbox.provider.config/appconfig");
        // The package name goes in the selection arguments, which the provider uses to find the
        // app's row.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, new String[]{"com.box"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("8", cursor.getString(cursor.getColumnIndex("APP_ID")));
        }
        // An update with empty values still rewrites the stored config for the package in the
        // selection arguments.
        app.getContentResolver().update(uri, new ContentValues(), null, new String[]{"com.box"});
        assertTrue(AppConfigManager.getAppConfigString(app, "com.box").contains("\"clearAppData\":0"));
    }
}
