/*
 * Pushes encoded notices through PushChannel and checks what each attendance handler does with
 * them. Every test first asserts that the first ack succeeds and then looks for the effect through
 * a shared singleton. For host pushes that is a local broadcast plus a stored contact value; for
 * check-in notices it is the popup manager and the logged sound; for the beacon push it is a
 * statistics counter; for the Bluetooth confirmation it is the latest shadow popup. Tests that
 * expect popups log in and start LauncherActivity before pushing.
 */
package com.alibaba.lightapp.runtime.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInResultPushModel;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckNotifyPopupWindow;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothCheckPushModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.lightapp.runtime.notification.DakaPopupWindow;
import com.alibaba.taurus.cpic.LauncherActivity;
import com.alibaba.wukong.user.UserService;
import org.robolectric.Robolectric;
import taurus.LoginManager;
import taurus.PopupWindowManager;
import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;
import com.laiwang.idl.client.push.NoticeEncoder;
import com.laiwang.idl.client.push.PushChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendancePushTest {

    /**
     * The type is set on the notice as given; these tests use 1 for plain model pushes and 4 for
     * the check-in result confirmation.
     */
    static NoticeListModel notices(int type, Object model) {
        NoticeModel notice = new NoticeModel();
        notice.type = type;
        notice.content = NoticeEncoder.encode(model);
        NoticeListModel list = new NoticeListModel();
        // Copied into an ArrayList so the list can be changed, which Collections.singletonList
        // does not allow.
        list.noticeModels = new ArrayList<>(Collections.singletonList(notice));
        return list;
    }

    @Test
    public void hostPushStoresTheValueAndTellsThePages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        // The receiver is registered before the push so the broadcast is not missed; it records
        // domain and name joined by a slash.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.add(intent.getStringExtra("domain") + "/" + intent.getStringExtra("name"));
            }
        }, new IntentFilter("com.alibaba.lightapp.runtime.host_checkin_ACTION"));
        OAHostPushModel host = new OAHostPushModel();
        host.domain = "attend";
        host.name = "today";
        host.value = "{\"corpId\":\"c1\",\"planId\":5,\"code\":200,\"source\":\"BEACON\",\"workDate\":\"2026-12-16\"}";

        List<PushChannel.Ack> acks = PushChannel.getInstance().push(OAHostPushHandler.TOPIC, notices(1, host));
        assertTrue(acks.get(0).isSuccess());
        // The broadcast may come after push returns, so the test waits until the list has an
        // entry.
        assertNotNull(await(() -> told.isEmpty() ? null : told));
        assertEquals("attend/today", told.get(0));
        // The raw value is stored under domain and name joined together: attend plus today gives
        // attendtoday.
        assertEquals(host.value, ContactInterface.getInterfaceImpl().getJsonContentByKey("attendtoday"));
    }

    @Test
    public void checkInNoticeShowsItsPopupOnTheScreenAndPlaysItsSound() throws Exception {
        // A login, a profile whose main org has corpId c1, and a started launcher are all in place
        // before the push, and the notice's corpId matches that org.
        LoginManager.getInstance().login("1001", "t");
        UserProfileObject me = new UserProfileObject();
        me.uid = 1001;
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.orgId = 88;
        org.corpId = "c1";
        org.isMainOrg = true;
        me.orgEmployees = new ArrayList<>(Collections.singletonList(org));
        UserService.getInstance().putProfile(me);
        Robolectric.buildActivity(LauncherActivity.class).setup();

        OANotifyPushModel notice = new OANotifyPushModel();
        notice.source = "AUTO_CHECK";
        notice.corpId = "c1";
        notice.planId = 9L;
        notice.audio = 3;
        notice.title = "Checked in 09:00";
        notice.content = "Office Wi-Fi";
        List<PushChannel.Ack> acks = PushChannel.getInstance().push("biz/oa_notify", notices(1, notice));

        assertTrue(acks.get(0).isSuccess());
        // The popup is found by its show type in PopupWindowManager and cast to DakaPopupWindow.
        DakaPopupWindow popup = await(() -> (DakaPopupWindow) PopupWindowManager.getInstance()
                .getShowing(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA));
        assertNotNull(popup);
        assertEquals("Checked in 09:00", String.valueOf(popup.getTitle()));
        // audio 3 on the notice is expected back in the log as the message play sound 3.
        assertNotNull(await(() -> ShadowLog.getLogs().stream().filter(l -> "play sound 3".equals(l.msg)).findFirst().orElse(null)));
    }

    @Test
    public void atmPushAdvertisesTheChecksBeaconUnlessExpired() throws Exception {
        // Bluetooth is enabled first, and the success count is read before pushing, so the check
        // works whatever earlier tests recorded.
        android.bluetooth.BluetoothManager bluetooth = RuntimeEnvironment.getApplication()
                .getSystemService(android.bluetooth.BluetoothManager.class);
        shadowOf(bluetooth.getAdapter()).setEnabled(true);
        Statistics stats = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        int before = stats.getSuccessCount("kaoqin", "broadcast_beacon");
        AtmBluetoothCheckPushModel check = new AtmBluetoothCheckPushModel();
        check.atmUserId = 1001L;
        check.deviceId = 42L;
        check.devServId = 196;
        check.major = 1;
        check.minor = 2;
        check.dutyType = 1;
        check.userCheckTime = System.currentTimeMillis();
        check.expireAt = System.currentTimeMillis() + 60_000L;
        check.duration = 5_000L;

        assertTrue(PushChannel.getInstance().push(OAAtmPushHandler.TOPIC, notices(1, check)).get(0).isSuccess());
        assertNotNull(await(() -> stats.getSuccessCount("kaoqin", "broadcast_beacon") > before ? true : null));

        // The second push expired one second ago. After the main looper idles, the count must be
        // exactly one above the start, so only the first push broadcast.
        check.expireAt = System.currentTimeMillis() - 1_000L;
        PushChannel.getInstance().push(OAAtmPushHandler.TOPIC, notices(1, check));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, stats.getSuccessCount("kaoqin", "broadcast_beacon"));
    }

    /**
     * Collects the text of every TextView under v, depth first, with each text followed by a |;
     * other leaf views add nothing. For a group holding a title and a button labelled OK, this
     * gives title|OK|.
     */
    private static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void bluetoothConfirmNoticeShowsOncePerPlan() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        OACheckInResultPushModel confirm = new OACheckInResultPushModel();
        confirm.corpId = "c1";
        confirm.planId = 11L;
        confirm.errorTitle = "Confirm your check-in";
        // Wrapped in a HashMap so the extension map can be changed.
        confirm.extension = new java.util.HashMap<>(Collections.singletonMap("checkWay", "auto"));

        assertTrue(PushChannel.getInstance().push("biz/oa_notify", notices(4, confirm)).get(0).isSuccess());
        android.widget.PopupWindow shown = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shown instanceof BleCheckNotifyPopupWindow);
        // The content view is searched recursively because the title may sit in any nested
        // TextView.
        assertTrue(texts(shown.getContentView()).contains("Confirm your check-in"));

        // After dismissing the popup, the notice for the same plan is pushed again; the latest
        // popup must still be the dismissed one, so no second popup appeared for plan 11.
        shown.dismiss();
        PushChannel.getInstance().push("biz/oa_notify", notices(4, confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
