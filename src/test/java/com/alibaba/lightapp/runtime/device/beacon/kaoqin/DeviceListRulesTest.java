/*
 * Tests how KaoQinManager merges pushed punch-machine lists. The test expects the newest timestamp
 * to win, a null entry in a push to be tolerated, an older list arriving later to be ignored, and
 * an unparseable distance to read as 0. Lookups go through findDevicesByDeviceId with service id
 * 196, and the count through getDeviceCountByCorpId. The list helper is public and is also used by
 * KaoQinCheckTest.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmCorpModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoResult;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmItemModel;
import com.alibaba.taurus.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import taurus.LoginManager;
import taurus.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class DeviceListRulesTest {

    /** A punch-machine list of the corp with one machine (uid "9" + devId, an unparseable distance). */
    public static DingAtmInfoResult list(String corpId, long timestamp, String devId) {
        DingAtmItemModel item = new DingAtmItemModel();
        // The uid is built from the device id, so devId "8" gives "98".
        item.deviceUid = "9" + devId;
        item.devId = devId;
        item.devServiceId = "196";
        item.distance = "bad";
        DingAtmCorpModel corp = new DingAtmCorpModel();
        corp.corpId = corpId;
        corp.newDingAtmList = new ArrayList<>(Collections.singletonList(item));
        DingAtmInfoResult result = new DingAtmInfoResult();
        // The manager compares this timestamp across pushes to decide which list to keep.
        result.timestamp = timestamp;
        result.dingAtmCorpModels = new ArrayList<>(Collections.singletonList(corp));
        return result;
    }

    @Test
    public void theNewestPunchDeviceListWinsAndAnOlderOneIsIgnored() {
        LoginManager.getInstance().login("1001", "t");
        // Punch events are switched on, as KaoQinCheckTest also does before it expects punch
        // machines to be in use.
        ServiceLocator.get(ConfigService.class).put("app_config", "punch_event_touch_off", "true");
        KaoQinManager devices = KaoQinManager.getInstance();
        // The push holds timestamps 1000 (devId 7), a null entry, then 2000 (devId 8). Only the
        // 2000 list is expected to be kept, so device 8 is found and device 7 is not.
        devices.onReceivePush(new ArrayList<>(Arrays.asList(list("c1", 1_000L, "7"), null, list("c1", 2_000L, "8"))));
        assertNotNull(devices.findDevicesByDeviceId(196, 8));
        assertNull(devices.findDevicesByDeviceId(196, 7));
        // an unparseable distance becomes 0
        assertEquals(0, devices.findDevicesByDeviceId(196, 8).distance);

        // 1500 is newer than 1000 but older than the kept 2000, so this list is ignored and c1
        // still has one device.
        devices.onReceivePush(new ArrayList<>(Collections.singletonList(list("c1", 1_500L, "7"))));
        assertNull(devices.findDevicesByDeviceId(196, 7));
        assertEquals(1, devices.getDeviceCountByCorpId("c1"));
    }
}
