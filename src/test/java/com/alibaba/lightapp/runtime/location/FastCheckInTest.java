/*
 * Drives automatic check-in end to end. A logged-in user's corp schedule enables fast check-in,
 * and a plan naming an office access point is pushed on the biz/oa_checkin channel while the
 * attendance manager runs. A Wi-Fi scan that sees that access point must then produce a local
 * check-in broadcast of type "1" and a location check on the test attendance server. That check
 * carries the plan id and the matched BSSID. The plan helper builds the push payload that the
 * channel delivers.
 */
package com.alibaba.lightapp.runtime.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInLocModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInPushModel;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.taurus.server.AttendanceServer;
import com.alibaba.taurus.server.GatewayServer;
import com.laiwang.idl.client.push.NoticeEncoder;
import com.laiwang.idl.client.push.PushChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taurus.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class FastCheckInTest {

    /**
     * Wraps one plan in a one-notice push list whose content is the encoded plan; the window runs
     * from 3,600,000 ms (one hour) before now to one hour after, so the plan is in force whenever
     * the scan arrives during the test.
     */
    private static NoticeListModel plan(String corpId, long planId, String wifiList) {
        OACheckInPushModel plan = new OACheckInPushModel();
        plan.corpId = corpId;
        plan.planId = planId;
        plan.startDate = System.currentTimeMillis() - 3_600_000L;
        plan.endDate = System.currentTimeMillis() + 3_600_000L;
        // The Wi-Fi list is a JSON array string of BSSIDs; the caller passes the office BSSID in
        // upper case.
        plan.wifiList = wifiList;
        NoticeModel notice = new NoticeModel();
        notice.type = 1;
        notice.content = NoticeEncoder.encode(plan);
        NoticeListModel list = new NoticeListModel();
        list.noticeModels = new ArrayList<>(Collections.singletonList(notice));
        return list;
    }

    @Test
    public void pushedPlanChecksInWhenItsWifiIsSeen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().login("1001", "t");
        GatewayServer.getInstance();
        OAFastCheckScheduleContext schedule = new OAFastCheckScheduleContext();
        schedule.corpId = "c1";
        schedule.enableFastCheck = true;
        // The schedule is stored for corp c1, the same corp the pushed plan names, with fast
        // check-in switched on.
        AttendanceServer.getInstance().writeSchedule(schedule);
        WifiManager wifi = context.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        ScanResult office = new ScanResult();
        // The scanned BSSID is lower case while the plan lists it in upper case, so the check-in
        // expected here needs a match that ignores case, and the final assertion lowers the sent
        // MAC before comparing.
        office.BSSID = "aa:bb:cc:dd:ee:ff";
        office.SSID = "office";
        shadowOf(wifi).setScanResults(Collections.singletonList(office));
        List<String> checkIns = new ArrayList<>();
        // Records the checkInType extra of each broadcast on the check-in action sent through the
        // local broadcast manager, in arrival order.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                checkIns.add(intent.getStringExtra("checkInType"));
            }
        }, new IntentFilter("com.alibaba.lightapp.runtime.checkin_ACTION"));

        // The order is start, then push, then the scan broadcast; the scan is the event the
        // check-in is expected to follow.
        AutoAttendanceManager.getInstance().start();
        List<PushChannel.Ack> acks = PushChannel.getInstance().push("biz/oa_checkin", plan("c1", 7, "[\"AA:BB:CC:DD:EE:FF\"]"));
        // The channel answers one ack per delivered notice, and the first must report success
        // before the scan is sent.
        assertTrue(acks.get(0).isSuccess());
        // The scan-results broadcast goes through the application context, unlike the check-in
        // broadcast, which the receiver above hears on the local manager.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // The supplier answers null while no broadcast has arrived, so the wait ends only once at
        // least one check-in type is recorded.
        assertNotNull(await(() -> checkIns.isEmpty() ? null : checkIns));
        assertEquals("1", checkIns.get(0));
        OACheckInLocModel sent = null;
        // The server may hold checks of other kinds; only location checks are kept, and the last
        // one seen wins.
        for (Object check : AttendanceServer.getInstance().checks()) {
            if (check instanceof OACheckInLocModel) {
                sent = (OACheckInLocModel) check;
            }
        }
        assertNotNull(sent);
        assertEquals(Long.valueOf(7), sent.planId);
        assertEquals("aa:bb:cc:dd:ee:ff", sent.wifiList.get(0).macIp.toLowerCase());
    }
}
