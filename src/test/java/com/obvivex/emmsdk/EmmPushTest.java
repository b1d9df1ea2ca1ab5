/*
 * Drives push commands as JSON through the push channel and reads each command's outcome from the
 * flow-result requests the stub server records, matched by a per-push flow number. `setUp` clears
 * the server's recorded requests and every command's stored latest time before each test, because
 * a repeat of a command inside its time window is dropped and yields no result. A test that pushes
 * the same command twice clears that command's time again between the two pushes. Results come
 * back as the strings "0" or "1" and are compared as they are.
 */
package com.obvivex.emmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.taurus.cpic.LauncherActivity;
import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.component.admin.EmmDeviceAdminReceiver;
import com.obvivex.emmsdk.component.net.ReplyNetClient;
import com.obvivex.stub.push.PushChannel;
import com.obvivex.stub.server.EmmServer;
import com.obvivex.stub.vendor.MiuiDeviceSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import taurus.AppConfigManager;
import taurus.DaoFactory;
import taurus.FileHashUtils;
import taurus.PreferenceStore;
import taurus.PushPrefs;
import taurus.Await;

/** Push commands from the push channel through the dispatcher to their effects and reported results. */
@RunWith(RobolectricTestRunner.class)
public class EmmPushTest {
    /**
     * Static, so it keeps counting across tests even though JUnit makes a new instance for each
     * one; flow numbers therefore never repeat in a run, and `resultOf` can only match the push it
     * was given.
     */
    private static int flow;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Empties the recorded requests so counts and `get(0)` in a test see only that test's
        // traffic; the count of 2 in `repeatOfACmdWithinFiveMinutesIsDropped` depends on this.
        EmmServer.getInstance().reset();
        // the preference store outlives each test's Application
        for (int cmd = 0; cmd < 120; cmd++) {
            // Covers commands 0 to 119, which takes in every command pushed here (the highest is
            // 119), so no test's first push of a command is taken for a repeat left over from an
            // earlier test.
            PushPrefs.setLatestTime(cmd, "");
        }
    }

    /** Delivers a push and waits for the result the device reports for its flow number. */
    static String push(int cmd, String field, String value) throws Exception {
        // Blocks until the reply arrives; if none comes before `Await` gives up it returns null,
        // and the caller's `assertEquals` then fails.
        return resultOf(deliver(cmd, field, value));
    }

    static String deliver(int cmd, String field, String value) throws Exception {
        // Pre-increment, so the first push of the run gets "F1", the next "F2", and so on.
        String flowNum = "F" + (++flow);
        // The payload field is put last, so a field of "name" replaces the fixed "policy"; for
        // example, `push(66, "name", "next")` sends a name of "next".
        String json = new org.json.JSONObject().put("cmd", cmd).put("flownum", flowNum).put("name", "policy")
                .put(field, value).toString();
        // A delivery the channel refuses fails the test here instead of timing out later in
        // `resultOf`.
        assertTrue(PushChannel.getInstance().deliver(json));
        // Returned so a caller can deliver without waiting for a result, as the dropped repeat in
        // `repeatOfACmdWithinFiveMinutesIsDropped` needs.
        return flowNum;
    }

    static String resultOf(String flowNum) throws Exception {
        // `Await` re-runs this check, idling the main looper between tries, until it returns
        // non-null or the time runs out.
        return Await.await(() -> {
            // Looks at every flow-result request so far and picks the one whose `FlowNum` equals
            // this push's number, so results from other pushes are ignored.
            for (Map<String, String> r : EmmServer.getInstance().getRequests(ReplyNetClient.CODE_FLOW_RESULT)) {
                if (flowNum.equals(r.get("FlowNum"))) {
                    return r.get("result");
                }
            }
            return null;
        });
    }

    private DevicePolicyManager dpm() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the SDK's admin receiver as active on the shadow policy manager; policy effects
        // asserted through `dpm` only appear after this.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, EmmDeviceAdminReceiver.class));
        return dpm;
    }

    @Test
    public void deviceLockResetsPasswordAndLocks() throws Exception {
        // Pushed before any admin is active, so the lock command reports "0".
        assertEquals("0", push(11, "apsCnt", "{\"pwd\":\"1234\"}"));
        DevicePolicyManager dpm = dpm();
        // Clears command 11's time so the second push inside this test is not dropped as a repeat.
        PushPrefs.setLatestTime(11, "");
        // With the admin now active the same command reports "1" and sets the password from the
        // payload.
        assertEquals("1", push(11, "apsCnt", "{\"pwd\":\"5678\"}"));
        assertEquals("5678", shadowOf(dpm).getLastSetPassword());
    }

    @Test
    public void repeatOfACmdWithinFiveMinutesIsDropped() throws Exception {
        assertEquals("1", push(113, "jailCustomDesktopConfig", "{}"));
        // Records command 113 as last run one minute ago, inside the five-minute window, so the
        // next delivery of 113 counts as a repeat.
        PushPrefs.setLatestTime(113, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 60000)));
        // Delivered without waiting, since a dropped command never reports a result.
        deliver(113, "jailCustomDesktopConfig", "{}");
        // Command 66 acts as a marker: once its "0" arrives, a total of 2 flow results (113 once,
        // 66 once) shows the repeat added none.
        assertEquals("0", push(66, "name", "next"));
        assertEquals(2, EmmServer.getInstance().getRequests(ReplyNetClient.CODE_FLOW_RESULT).size());
    }

    @Test
    public void appStrategyStoresAndRemovesTheList() throws Exception {
        // One app list, id 7 and type 1, holding a single app.
        String aps = "{\"appListId\":\"7\",\"appListType\":1,\"appListName\":\"black\","
                + "\"appList\":[{\"appId\":3,\"packageName\":\"com.game\",\"version\":\"2\"}]}";
        assertEquals("1", push(29, "apsCnt", aps));
        List<AppStraInfoModel> rows = DaoFactory.getAppStraInfoDao(app).listByStatus(7);
        assertEquals(1, rows.size());
        assertEquals("com.game", rows.get(0).getPak_name());
        assertTrue(rows.get(0).getStra_id() > 0);
        // Looked up by list id 7 and type 1; the stored strategy number equals the list id.
        assertEquals(7, DaoFactory.getAppStraDao(app).findByTypeAndId(7, 1).getStra_no());
        // Applying the list also starts a service with a `command` extra of 1.
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("command", -1));

        PushPrefs.setLatestTime(29, "");
        // The same list id and type with an empty app list removes the stored strategy.
        assertEquals("1", push(29, "apsCnt", "{\"appListId\":\"7\",\"appListType\":1,\"appList\":[]}"));
        assertNull(DaoFactory.getAppStraDao(app).findByTypeAndId(7, 1));
    }

    @Test
    public void appConfigIsStoredAndServedToTheApp() throws Exception {
        // `appConf` is itself a JSON string inside the payload, so its quotes are escaped twice;
        // it is stored and served back as that inner string.
        String list = "[{\"appId\":\"5\",\"pkgName\":\"com.mail\",\"appConf\":\"{\\\"extParams\\\":[]}\",\"class\":\"2\","
                + "\"domainType\":2,\"isUemContainer\":0,\"showIconOnSysDesktop\":1,\"delapp\":1}]";
        assertEquals("1", push(33, "appConfigList", list));
        assertEquals("{\"extParams\":[]}", AppConfigManager.getAppConfigString(app, "com.mail"));
        // The `delapp` of 1 is kept as a boolean under "delapp" joined with the package name.
        assertTrue(PreferenceStore.getBoolean("delappcom.mail"));
    }

    @Test
    public void wifiConfigAddsTheNetworkAndTurnsWifiOn() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Turned off first so the assertion below shows that the push switched Wi-Fi on.
        wifi.setWifiEnabled(false);
        assertEquals("1", push(21, "wifiCnt", "[{\"SSID\":\"corp\",\"password\":\"secret\",\"autoJoin\":\"1\"}]"));
        assertTrue(wifi.isWifiEnabled());
        // The SSID comes back wrapped in double quotes, as `WifiConfiguration` keeps plain-text
        // SSIDs.
        assertEquals("\"corp\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void bluetoothWhitelistUnpairsOtherDevices() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        BluetoothDevice kept = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(kept).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(other).setCreatedBond(true);
        HashSet<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(kept);
        bonded.add(other);
        // Both devices show as bonded on the default adapter, so the handler sees one device on
        // the list and one off it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        // The whitelist holds only the first device's address; the other is expected to lose its
        // bond.
        assertEquals("1", push(112, "bluetoothConfig", "[\"00:11:22:33:44:55\"]"));
        assertEquals(BluetoothDevice.BOND_BONDED, kept.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
    }

    @Test
    public void restrictionsReachTheDevice() throws Exception {
        DevicePolicyManager dpm = dpm();
        ComponentName admin = new ComponentName(app, EmmDeviceAdminReceiver.class);
        // The restriction payload is both applied through the policy manager and kept unchanged in
        // the preference store.
        assertEquals("1", push(19, "restrictionCnt", "{\"disableCamera\":1}"));
        assertTrue(dpm.getCameraDisabled(admin));
        assertEquals("{\"disableCamera\":1}", PreferenceStore.getString("policy_restriction"));
        // Here the payload's `data` is a JSON string nested inside the outer object, so its quotes
        // are escaped.
        assertEquals("1", push(119, "policyCnt", "{\"data\":\"{\\\"usb\\\":1}\"}"));
        assertTrue(MiuiDeviceSdk.isRestricted("usb"));
    }

    @Test
    public void logUploadReportsTheUpload() throws Exception {
        // Written into the app's files directory, where the upload command looks up `fileName`.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "emm.log"))) {
            out.write("log line".getBytes());
        }
        assertEquals("1", push(114, "uploadLogConfig", "{\"fileName\":\"emm.log\",\"wifidownload\":\"0\"}"));
        // The stub server keeps uploaded files by name, so the exact bytes written above can be
        // compared.
        assertEquals("log line", new String(EmmServer.getInstance().getFile("emm.log")));
    }

    @Test
    public void sslCertReplacesTheTrustStoreOnlyWhenTheHashMatches() throws Exception {
        File source = new File(app.getCacheDir(), "cert.bks");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("trust".getBytes());
        }
        // A `file:` URI, so the download is served from local storage without a network.
        String url = source.toURI().toString();
        // A hash that does not match still reports "1", but no trust store file is written.
        assertEquals("1", push(117, "sslCertConfig", "{\"url\":\"" + url + "\",\"hash\":\"bad\"}"));
        assertFalse(new File(app.getFilesDir(), "nsky.bks").exists());
        // Clears command 117's time so the second certificate push is not dropped as a repeat.
        PushPrefs.setLatestTime(117, "");
        assertEquals("1", push(117, "sslCertConfig", "{\"url\":\"" + url + "\",\"hash\":\"" + FileHashUtils.getFileHash(source) + "\"}"));
        // The installed trust store hashes the same as the source, so the bytes were copied
        // unchanged.
        assertEquals(FileHashUtils.getFileHash(source), FileHashUtils.getFileHash(new File(app.getFilesDir(), "nsky.bks")));
    }

    @Test
    public void policyStoresTakeTheirPushes() throws Exception {
        // An app list whose entry has `enable` set to 1 switches the flag read back as
        // `mem_is_enable`.
        assertEquals("1", push(28, "apsCnt", "{\"appList\":[{\"appId\":1,\"enable\":1}]}"));
        assertEquals(1, PreferenceStore.getInt("mem_is_enable"));
        assertEquals("1", push(99, "keywords", "[\"secret\"]"));
        assertEquals("[\"secret\"]", PreferenceStore.getString("policy_app_keywords"));
        assertEquals("1", push(116, "keywords", "[\"spam\"]"));
        assertEquals("[\"spam\"]", PreferenceStore.getString("policy_sms_keywords"));
        assertEquals("1", push(118, "wifiApWhitelistConfig", "[\"corp\"]"));
        assertNotNull(PreferenceStore.getString("policy_wifi_ap_whitelist"));
        // This command reports "0" even though it still stores the user name.
        assertEquals("0", push(111, "lockUser", "alice"));
        assertEquals("alice", PreferenceStore.getString("lock_user"));
        // Each of these commands reports "0" for a bare name-only payload.
        for (int cmd : new int[]{66, 106, 108, 110}) {
            assertEquals("0", push(cmd, "name", "x"));
        }
    }

    @Test
    public void remoteControlWithoutItsAppReportsNotInstalled() throws Exception {
        // The push itself reports "1"; whether the remote-control app is present is reported in a
        // separate status request.
        assertEquals("1", push(115, "name", "rc"));
        // With no remote-control app installed in this environment, the status sent is "2".
        assertEquals("2", EmmServer.getInstance().getRequests(ReplyNetClient.CODE_REMOTE_CONTROL_STATUS).get(0).get("status"));
    }
}
