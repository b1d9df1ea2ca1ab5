/*
 * Covers two push paths. A SYNC_PARA sync push carries JSON with a namespace, an eventName and a
 * nested jsonData string, and it reaches a listener on that namespace's UniqueChannel as the event
 * name plus the parsed data. HPM update pushes on HpmPushHandler.TOPIC delete the listed app
 * folders under the HpmAccessor root, and a push with all set logs an hpm: alarm that lists the
 * remaining apps with their sizes. Notice content that cannot be decoded is still acked as
 * success, while a list without notices is refused.
 */
package com.alibaba.lightapp.runtime.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.hpm.HpmAccessor;
import com.alibaba.lightapp.runtime.idl.model.HPMUpdatePushModel;
import com.alibaba.lightapp.runtime.miniapp.channel.UniqueChannel;
import org.robolectric.shadows.ShadowLog;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.laiwang.idl.client.push.NoticeEncoder;
import com.laiwang.idl.client.push.PushChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {

    /**
     * Content is raw bytes here, not an encoded model, so a test can pass data that cannot be
     * decoded.
     */
    private static NoticeListModel notices(int type, byte[] content) {
        NoticeModel notice = new NoticeModel();
        notice.type = type;
        notice.content = content;
        NoticeListModel list = new NoticeListModel();
        list.noticeModels = new ArrayList<>(Collections.singletonList(notice));
        return list;
    }

    private static HPMUpdatePushModel hpm(boolean all, String... appIds) {
        HPMUpdatePushModel m = new HPMUpdatePushModel();
        m.all = all;
        // hpm(true) with no ids gives an empty list.
        m.appIds = Arrays.asList(appIds);
        return m;
    }

    @Test
    public void h5SyncEventReachesThePagesOfItsNamespace() {
        List<String> got = new ArrayList<>();
        // The listener reads n as an int from the parsed data; jsonData is a JSON string inside
        // JSON, hence the double escaping, and it decodes to an object whose n is 3.
        UniqueChannel.of("attend").addListener((event, data) -> got.add(event + "=" + data.getIntValue("n")));
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_PARA, 24000, Collections.singletonList(
                "{\"namespace\":\"attend\",\"eventName\":\"planChanged\",\"jsonData\":\"{\\\"n\\\":3}\"}"));
        assertTrue(acks.get(0).isSuccess());
        // The list is checked without waiting, so exactly one event must have arrived before push
        // returned.
        assertEquals(Collections.singletonList("planChanged=3"), got);
    }

    @Test
    public void hpmPushDeletesAndReportsLocalApps() throws Exception {
        File root = HpmAccessor.getInstance().getRoot();
        // Each app folder gets one 12-byte index.js, which is the size the alarm is later expected
        // to report.
        for (String id : new String[]{"app1", "app2"}) {
            new File(root, id).mkdirs();
            Files.write(new File(root, id + "/index.js").toPath(), new byte[12]);
        }

        List<PushChannel.Ack> acks = PushChannel.getInstance().push(HpmPushHandler.TOPIC, notices(2, NoticeEncoder.encode(hpm(false, "app1"))));
        assertTrue(acks.get(0).isSuccess());
        // Only app1 was listed and all is false, so app2 must remain.
        assertFalse(new File(root, "app1").exists());
        assertTrue(new File(root, "app2").exists());

        PushChannel.getInstance().push(HpmPushHandler.TOPIC, notices(3, NoticeEncoder.encode(hpm(true))));
        // Takes the last log line that starts with hpm:, so earlier alarms in the same run are
        // ignored; get throws if none was logged.
        String alarm = ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith("hpm:")).reduce((a, b) -> b).get();
        // The four-character hpm: prefix is cut off and the rest is parsed as a JSON array; its
        // first entry must be app2 with 12 bytes, the app left after app1 was deleted.
        JSONObject info = com.alibaba.fastjson.JSON.parseArray(alarm.substring(4)).getJSONObject(0);
        assertEquals("app2", info.getString("appId"));
        assertEquals(12, info.getIntValue("size"));
    }

    @Test
    public void hpmPushSkipsBadNoticesAndRefusesAnEmptyPush() {
        // A notice that the decoder cannot read is still acked as success; a NoticeListModel with
        // no notices set must fail.
        List<PushChannel.Ack> acks = PushChannel.getInstance().push(HpmPushHandler.TOPIC, notices(2, "not a message".getBytes()));
        assertTrue(acks.get(0).isSuccess());
        acks = PushChannel.getInstance().push(HpmPushHandler.TOPIC, new NoticeListModel());
        assertFalse(acks.get(0).isSuccess());
    }
}
