/*
 * Robolectric tests of attendance check-ins at machines and beacons. Each test logs a user in and
 * writes machine lists or a beacon region to AttendanceServer. It then triggers the flow by
 * calling KaoQinManager.uploadBeacon, pushing a notice on a PushChannel topic, or handing
 * Bluetooth scan results to the registered callbacks. It reads back the requests AttendanceServer
 * recorded, KaoQinManager's device counts, toasts or a local broadcast. AttendanceServer and
 * KaoQinManager are reached through getInstance, and the tests tell their own requests apart by
 * corp, uid or token. The class set-up changes a cloud setting and drops the beacon manager
 * singleton before any test runs.
 */
package com.alibaba.lightapp.runtime.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.DeviceListRulesTest;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.idl.model.ATBeaconMonitorModel;
import com.alibaba.lightapp.runtime.idl.model.DingAtmPushModel;
import com.alibaba.lightapp.runtime.idl.model.DingAtmRequestModel;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckPopupWindowHelper;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.taurus.cpic.LauncherActivity;
import org.robolectric.Robolectric;
import com.alibaba.taurus.server.AttendanceServer;
import com.alibaba.taurus.server.GatewayServer;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alibaba.lightapp.runtime.push.OAAtmPushHandler;
import com.laiwang.idl.client.push.PushChannel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import taurus.DataCallback;
import taurus.LoginManager;
import taurus.Await;
import taurus.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class KaoQinCheckTest {

    @BeforeClass
    public static void oldBeaconCheckInSyncedOn() throws Exception {
        // "0" is written for the old-beacon disable key before the singleton is cleared below.
        CloudSettingService.getInstance().putSetting("dt_function", "oa_old_beacon_disabled_android", "0");
        // the beacon manager keeps the setting of the process's first start; the next app start is a new one
        Field instance = LightBeaconManager.class.getDeclaredField("mInstance");
        // The field is static, so setting it on null clears it. The next getInstance then builds a
        // manager that reads the setting just written.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds a one-notice list with the given type and empty content. The tests push these and
     * vary only the type (2 or 4).
     */
    private static NoticeListModel notice(int type) {
        NoticeModel notice = new NoticeModel();
        notice.type = type;
        notice.content = new byte[0];
        NoticeListModel list = new NoticeListModel();
        list.noticeModels = new ArrayList<>(Collections.singletonList(notice));
        return list;
    }

    /**
     * Builds a push list with one machine on service id 196 at the given MAC, which lets scan
     * results be matched to it.
     */
    private static DingAtmPushModel atmList(String corpId, long uid, long devId, String mac) {
        DingAtmInfoModel m = new DingAtmInfoModel();
        m.corpId = corpId;
        m.deviceUid = uid;
        m.devId = devId;
        m.devServiceId = 196;
        m.macAddress = mac;
        DingAtmPushModel list = new DingAtmPushModel();
        list.atmInfoModelList = new ArrayList<>(Collections.singletonList(m));
        return list;
    }

    /**
     * Enables the app's default adapter through its shadow and returns it for scanner access.
     */
    private static BluetoothAdapter bluetoothOn() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Builds a machine with a fixed device id 42 and service id 196. Only the corp and uid vary,
     * and these decide whether the machine is known.
     */
    private static DeviceModelBean machine(String corpId, long uid) {
        DeviceModelBean bean = new DeviceModelBean();
        bean.corpId = corpId;
        bean.deviceUid = uid;
        bean.deviceId = 42;
        bean.serviceId = 196;
        return bean;
    }

    /**
     * Turns the callback into a result. onException completes the future with an AssertionError
     * naming the code and reason, so get throws it wrapped in an ExecutionException.
     */
    private static Boolean check(DeviceModelBean bean, String way) throws Exception {
        CompletableFuture<Boolean> got = new CompletableFuture<>();
        KaoQinManager.getInstance().uploadBeacon(bean, way, new DataCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean ok) {
                got.complete(ok);
            }

            @Override
            public void onException(String code, String reason) {
                got.completeExceptionally(new AssertionError(code + " " + reason));
            }
        });
        // The wait returns once the future is done. If it is still pending, get times out after
        // one second.
        Await.await(() -> got.isDone() ? got : null);
        return got.get(1, TimeUnit.SECONDS);
    }

    /**
     * Keeps only the DingAtmRequestModel entries, in the order the server recorded them.
     */
    private static List<DingAtmRequestModel> checks() {
        List<DingAtmRequestModel> out = new ArrayList<>();
        for (Object c : AttendanceServer.getInstance().checks()) {
            if (c instanceof DingAtmRequestModel) {
                out.add((DingAtmRequestModel) c);
            }
        }
        return out;
    }

    @Test
    public void manualCheckAtAKnownMachineIsAcceptedAndAnUnknownOneToldToTheUser() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        // The return value is unused; the call only makes sure the instance exists before the
        // check.
        GatewayServer.getInstance();
        DingAtmInfoModel known = new DingAtmInfoModel();
        known.corpId = "c1";
        known.deviceUid = 500;
        DingAtmPushModel list = new DingAtmPushModel();
        list.atmInfoModelList = new ArrayList<>(Collections.singletonList(known));
        // Only uid 500 of corp c1 is known, so 501 below is unknown.
        AttendanceServer.getInstance().writeDingAtmList(list);

        assertTrue(check(machine("c1", 500), KaoQinManager.BLUETOOTH_WAY_MANUAL));
        // The newest recorded request is the one sent by this manual check.
        DingAtmRequestModel sent = checks().get(checks().size() - 1);
        assertEquals("manual", sent.checkWay);
        assertEquals(Long.valueOf(500), sent.deviceUid);

        // The unknown uid gives false rather than an exception, and the user is told through a
        // toast.
        assertFalse(check(machine("c1", 501), KaoQinManager.BLUETOOTH_WAY_MANUAL));
        assertEquals("unknown device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticChecksOfACorpGoOutOncePerMinute() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        GatewayServer.getInstance();
        // the server's clock at the start of a minute, so both checks fall in it
        com.laiwang.protocol.android.LWP.onServerTime((System.currentTimeMillis() / 60_000L + 1) * 60_000L + 1_000L);
        // Counting from here ignores requests that earlier tests left on the shared server.
        int before = checks().size();
        check(machine("c2", 600), KaoQinManager.BLUETOOTH_WAY_AUTO);
        // The second check has no callback. The sleep and idle give it time to finish before
        // counting, and only one new request is expected.
        KaoQinManager.getInstance().uploadBeacon(machine("c2", 600), KaoQinManager.BLUETOOTH_WAY_AUTO, null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, checks().size());
    }

    @Test
    public void faceStepOfABluetoothCheckConfirmsItWithThePhoto() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        GatewayServer.getInstance();
        DingAtmInfoModel known = new DingAtmInfoModel();
        known.corpId = "c1";
        known.deviceUid = 500;
        DingAtmPushModel list = new DingAtmPushModel();
        list.atmInfoModelList = new ArrayList<>(Collections.singletonList(known));
        AttendanceServer.getInstance().writeDingAtmList(list);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // A frame is handed to the face box before each window is shown. The confirm request is
        // expected to carry a "file:" photo URL.
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});

        BleCheckFaceModel face = new BleCheckFaceModel();
        face.corpId = "c1";
        face.userId = "1001";
        face.deviceUid = "500";
        face.timestamp = String.valueOf(System.currentTimeMillis());
        face.bluetoothToken = "tok";
        face.hasFace = "true";
        face.needFacePose = true;
        face.isMock = true;
        // Showing the window starts the face step. The wait below scans the recorded requests and
        // keeps the last confirm whose token is "tok", returning null until one appears.
        BleCheckPopupWindowHelper.getInstance().showFaceRecognizeWindow(face);

        BleCheckConfirmRequest sent = Await.await(() -> {
            BleCheckConfirmRequest found = null;
            for (Object c : AttendanceServer.getInstance().checks()) {
                if (c instanceof BleCheckConfirmRequest && "tok".equals(((BleCheckConfirmRequest) c).bluetoothToken)) {
                    found = (BleCheckConfirmRequest) c;
                }
            }
            return found;
        });
        assertTrue(sent != null && sent.photoUrl.startsWith("file:"));
        // The string uid "500" from the face model is expected to arrive as the number 500.
        assertEquals(Long.valueOf(500), sent.deviceUid);

        // a machine the server does not know: the refusal is told
        face.deviceUid = "501";
        // A new token keeps the second attempt apart from the confirm already recorded for "tok".
        face.bluetoothToken = "tok2";
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        BleCheckPopupWindowHelper.getInstance().showFaceRecognizeWindow(face);
        // The wait passes only once the latest toast is this exact failure text.
        assertNotNull(Await.await(() -> "Check-in failed, please try again".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
    }

    @Test
    public void pushedListUpdatesSyncTheCorpsMachinesAndPunchMachines() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        AttendanceServer.getInstance().writeDingAtmList(atmList("c4", 700, 44, "AA:BB:CC:DD:EE:04"));
        // The punch list holds one machine of corp c5, whose uid is "9" + "45" = "945", with
        // timestamp 1.
        AttendanceServer.getInstance().writePunchAtmList(DeviceListRulesTest.list("c5", 1L, "45"));

        // A type 2 notice is expected to load corp c4's single machine into the manager.
        PushChannel.getInstance().push(OAAtmPushHandler.TOPIC, notice(2));
        assertNotNull(Await.await(() -> KaoQinManager.getInstance().getDeviceCountByCorpId("c4") == 1 ? true : null));
        // with punch events on (and the phone up for an hour), the punch machines are synced and in use
        ServiceLocator.get(ConfigService.class).put("app_config", "punch_event_touch_off", "true");
        // The shadow clock advances one hour before the type 4 notice, which is expected to bring
        // in c5's punch machine.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        PushChannel.getInstance().push(OAAtmPushHandler.TOPIC, notice(4));
        assertNotNull(Await.await(() -> KaoQinManager.getInstance().getDeviceCountByCorpId("c5") == 1 ? true : null));
    }

    @Test
    public void aMachineTheScanSeesIsCheckedAtAutomatically() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        BluetoothAdapter adapter = bluetoothOn();
        AttendanceServer.getInstance().writeDingAtmList(atmList("c3", 800, 46, "AA:BB:CC:DD:EE:03"));
        // the machine is in range when the scan starts
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:03"), null, -59, 0));

        PushChannel.getInstance().push(OAAtmPushHandler.TOPIC, notice(2));
        assertNotNull(Await.await(() -> KaoQinManager.getInstance().getDeviceCountByCorpId("c3") == 1 ? true : null));
        // the list reaches the door-guard SDK a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first recorded request with uid 800 is the automatic check triggered by the scan.
        DingAtmRequestModel sent = Await.await(() -> checks().stream()
                .filter(c -> Long.valueOf(800).equals(c.deviceUid)).findFirst().orElse(null));
        assertEquals("c3", sent.corpId);
        assertEquals(KaoQinManager.BLUETOOTH_WAY_AUTO, sent.checkWay);
    }

    @Test
    public void enteringABeaconRegionOfTheServerChecksInWhenTheSettingAllows() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        Context context = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        // Records the "checkInType" extra of every local broadcast with the check-in action.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.add(intent.getStringExtra("checkInType"));
            }
        }, new IntentFilter("com.alibaba.lightapp.runtime.checkin_ACTION"));
        UUID uuid = UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647825");
        ATBeaconMonitorModel region = new ATBeaconMonitorModel();
        region.uuid = uuid.toString();
        region.major = 10;
        region.minor = 7;
        // The region has major 10 and minor 7 and belongs to corp c6. The advertisement below
        // carries the same UUID and numbers.
        region.corpIds = new ArrayList<>(Collections.singletonList("c6"));
        // The region is written before Bluetooth is enabled and the notice is pushed.
        AttendanceServer.getInstance().writeBeaconRegion(region);
        BluetoothAdapter adapter = bluetoothOn();

        PushChannel.getInstance().push("biz/oa_checkin", notice(2));
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // A non-empty callback list means a scan has started, so results can now be delivered.
        assertNotNull(Await.await(() -> shadowOf(scanner).getScanCallbacks().isEmpty() ? null : true));
        // the scan sees an iBeacon advertisement (Apple's manufacturer data) of the region
        byte[] ad = ByteBuffer.allocate(27).put((byte) 26).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0)
                .put((byte) 2).put((byte) 0x15).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 10).putShort((short) 7).put((byte) -59).array();
        // This address appears in no machine list written in this test, so the match depends on
        // the UUID, major and minor in the record.
        ScanResult seen = new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:06"), ScanRecord.parseFromBytes(ad), -60, 0);
        // Every registered callback receives the result, as the scanner would deliver it.
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        }
        // A broadcast with check-in type "2" is expected once the region is seen.
        assertNotNull(Await.await(() -> told.contains("2") ? true : null));
    }
}
