package com.alibaba.lightapp.runtime.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import taurus.DataCallback;
import taurus.LoginManager;
import taurus.Await;

@RunWith(RobolectricTestRunner.class)
public class KaoQinCheckTest {

    private static DeviceModelBean machine(String corpId, long uid) {
        DeviceModelBean bean = new DeviceModelBean();
        bean.corpId = corpId;
        bean.deviceUid = uid;
        bean.deviceId = 42;
        bean.serviceId = 196;
        return bean;
    }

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
        Await.await(() -> got.isDone() ? got : null);
        return got.get(1, TimeUnit.SECONDS);
    }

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
        GatewayServer.getInstance();
        DingAtmInfoModel known = new DingAtmInfoModel();
        known.corpId = "c1";
        known.deviceUid = 500;
        DingAtmPushModel list = new DingAtmPushModel();
        list.atmInfoModelList = new ArrayList<>(Collections.singletonList(known));
        AttendanceServer.getInstance().writeDingAtmList(list);

        assertTrue(check(machine("c1", 500), KaoQinManager.BLUETOOTH_WAY_MANUAL));
        DingAtmRequestModel sent = checks().get(checks().size() - 1);
        assertEquals("manual", sent.checkWay);
        assertEquals(Long.valueOf(500), sent.deviceUid);

        assertFalse(check(machine("c1", 501), KaoQinManager.BLUETOOTH_WAY_MANUAL));
        assertEquals("unknown device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticChecksOfACorpGoOutOncePerMinute() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        GatewayServer.getInstance();
        // the server's clock at the start of a minute, so both checks fall in it
        com.laiwang.protocol.android.LWP.onServerTime((System.currentTimeMillis() / 60_000L + 1) * 60_000L + 1_000L);
        int before = checks().size();
        check(machine("c2", 600), KaoQinManager.BLUETOOTH_WAY_AUTO);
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
        assertEquals(Long.valueOf(500), sent.deviceUid);
    }
}
