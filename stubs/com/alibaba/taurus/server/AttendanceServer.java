// Stand-in for the attendance server behind the gateway: keeps the device lists, beacon regions and plans written to it, records each check it is sent and answers from them.
package com.alibaba.taurus.server;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmCorpModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoResult;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmItemModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.lightapp.runtime.idl.model.ATBeaconCheckInModel;
import com.alibaba.lightapp.runtime.idl.model.ATBeaconMonitorModel;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateParam;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateResponse;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmResp;
import com.alibaba.lightapp.runtime.idl.model.BluetoothCheckResp;
import com.alibaba.lightapp.runtime.idl.model.DingAtmPushModel;
import com.alibaba.lightapp.runtime.idl.model.DingAtmRequestModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInLocModel;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AttendanceServer {
    private static final String BASE = "/r/Adaptor/";
    private static AttendanceServer instance;

    private volatile DingAtmPushModel dingAtmList;
    private volatile DingAtmInfoResult punchAtmList;
    private final Map<String, OAFastCheckScheduleContext> schedules = new ConcurrentHashMap<>();
    /** Beacon regions by uuid. */
    private final Map<String, ATBeaconMonitorModel> regions = new ConcurrentHashMap<>();
    private final List<String> gpsReports = new CopyOnWriteArrayList<>();
    private final List<Object> checks = new CopyOnWriteArrayList<>();

    private AttendanceServer() {
        LocalServer s = LocalServer.getInstance();
        s.route(BASE + "ATManageIService/getDingAtmList", r -> ok(dingAtmList));
        s.route(BASE + "AtmPunchIService/getPunchAtmListV2", r -> ok(punchAtmList));
        s.route(BASE + "AtmManageV2IService/updateBluetoothConfig", r -> {
            AtmBluetoothConfigUpdateParam p = arg(r, 0, AtmBluetoothConfigUpdateParam.class);
            if (p == null || p.corpId == null) {
                return fail("400", "corpId is empty");
            }
            DingAtmPushModel list = dingAtmList == null ? new DingAtmPushModel() : dingAtmList;
            if (list.corpBluetoothWayMap == null) {
                list.corpBluetoothWayMap = new ConcurrentHashMap<>();
            }
            list.corpBluetoothWayMap.put(p.corpId, p.data);
            dingAtmList = list;
            AtmBluetoothConfigUpdateResponse resp = new AtmBluetoothConfigUpdateResponse();
            resp.dingAtmPushModel = list;
            return ok(resp);
        });
        s.route(BASE + "AtmCheckIService/bluetoothCheck", r -> {
            DingAtmRequestModel req = arg(r, 0, DingAtmRequestModel.class);
            checks.add(req);
            BluetoothCheckResp resp = new BluetoothCheckResp();
            resp.success = req != null && knows(req.corpId, req.deviceUid);
            resp.message = resp.success ? null : "unknown device";
            return ok(resp);
        });
        s.route(BASE + "AtmCheckIService/bluetoothCheckConfirm", r -> {
            BleCheckConfirmRequest req = arg(r, 0, BleCheckConfirmRequest.class);
            checks.add(req);
            BleCheckConfirmResp resp = new BleCheckConfirmResp();
            resp.success = req != null && req.bluetoothToken != null && knows(req.corpId, req.deviceUid);
            return ok(resp);
        });
        s.route(BASE + "AtmCheckIService/bluetoothReportV2", r -> {
            checks.add(JSON.parseArray(r.params.get("data")));
            return ok(null);
        });
        s.route(BASE + "ATBeaconIService/uploadLocByBeacon", r -> {
            ATBeaconCheckInModel m = arg(r, 0, ATBeaconCheckInModel.class);
            checks.add(m);
            ATBeaconMonitorModel region = m == null ? null : regions.get(String.valueOf(m.uuid).toLowerCase());
            String corpId = region == null || region.corpIds == null || region.corpIds.isEmpty() ? null : region.corpIds.get(0);
            if (corpId == null) {
                return fail("404", "unknown region");
            }
            OANotifyPushModel notify = new OANotifyPushModel();
            notify.corpId = corpId;
            notify.source = "BEACON";
            notify.audio = 1;
            return ok(notify);
        });
        s.route(BASE + "ATBeaconIService/listMonitorBeacon", r -> ok(new ArrayList<>(regions.values())));
        s.route(BASE + "ATBeaconIService/reportGps", r -> {
            gpsReports.add(r.params.get("data"));
            return ok(null);
        });
        s.route(BASE + "OACheckInIService/listFastCheckSchedule", r -> {
            JSONArray corpIds = JSON.parseArray(r.params.get("data")).getJSONArray(0);
            List<OAFastCheckScheduleContext> out = new ArrayList<>();
            for (int i = 0; corpIds != null && i < corpIds.size(); i++) {
                OAFastCheckScheduleContext c = schedules.get(corpIds.getString(i));
                if (c != null) {
                    out.add(c);
                }
            }
            return ok(out);
        });
        s.route(BASE + "OACheckInIService/checkIn", r -> {
            OACheckInLocModel m = arg(r, 0, OACheckInLocModel.class);
            checks.add(m);
            if (m == null || m.planId == null || m.corpId == null || !schedules.containsKey(m.corpId)) {
                return fail("404", "no such plan");
            }
            OANotifyPushModel notify = new OANotifyPushModel();
            notify.corpId = m.corpId;
            notify.planId = m.planId;
            notify.source = "AUTO_CHECK";
            notify.audio = 1;
            return ok(notify);
        });
    }

    public static synchronized AttendanceServer getInstance() {
        if (instance == null) {
            instance = new AttendanceServer();
        }
        return instance;
    }

    /** The legacy attendance-machine list the server gives. */
    public void writeDingAtmList(DingAtmPushModel list) {
        dingAtmList = list;
    }

    /** The punch machines of the corps (the newer list). */
    public void writePunchAtmList(DingAtmInfoResult list) {
        punchAtmList = list;
    }

    /** A beacon region the corps check in by. */
    public void writeBeaconRegion(ATBeaconMonitorModel region) {
        regions.put(region.uuid.toLowerCase(), region);
    }

    /** The machine with these ids in either list, as the door-guard SDK syncs it; null when unknown. */
    public DingAtmInfoModel machine(long devId, int devServiceId) {
        if (dingAtmList != null && dingAtmList.atmInfoModelList != null) {
            for (DingAtmInfoModel m : dingAtmList.atmInfoModelList) {
                if (m.devId == devId && m.devServiceId == devServiceId) {
                    return m;
                }
            }
        }
        if (punchAtmList != null && punchAtmList.dingAtmCorpModels != null) {
            for (DingAtmCorpModel corp : punchAtmList.dingAtmCorpModels) {
                for (List<DingAtmItemModel> items : Arrays.asList(corp.newDingAtmList, corp.oldDingAtmList)) {
                    for (DingAtmItemModel i : items == null ? Collections.<DingAtmItemModel>emptyList() : items) {
                        if (String.valueOf(devId).equals(i.devId) && String.valueOf(devServiceId).equals(i.devServiceId)) {
                            DingAtmInfoModel m = new DingAtmInfoModel();
                            m.corpId = corp.corpId;
                            m.deviceUid = Long.parseLong(i.deviceUid);
                            return m;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The corp's fast check-in plans of the day. */
    public void writeSchedule(OAFastCheckScheduleContext schedule) {
        schedules.put(schedule.corpId, schedule);
    }

    /** The location reports received (their JSON arguments), oldest first. */
    public List<String> gpsReports() {
        return new ArrayList<>(gpsReports);
    }

    /** The checks received, oldest first. */
    public List<Object> checks() {
        return new ArrayList<>(checks);
    }

    private boolean knows(String corpId, Long deviceUid) {
        if (deviceUid == null) {
            return false;
        }
        if (dingAtmList != null && dingAtmList.atmInfoModelList != null) {
            for (DingAtmInfoModel m : dingAtmList.atmInfoModelList) {
                if (m.deviceUid == deviceUid && (corpId == null || corpId.equals(m.corpId))) {
                    return true;
                }
            }
        }
        if (punchAtmList != null && punchAtmList.dingAtmCorpModels != null) {
            String text = JSON.toJSONString(punchAtmList.dingAtmCorpModels);
            return text.contains("\"deviceUid\":\"" + deviceUid + "\"");
        }
        return false;
    }

    private static <T> T arg(LocalServer.Request r, int i, Class<T> type) {
        JSONArray args = JSON.parseArray(r.params.get("data"));
        return args == null || args.size() <= i ? null : JSON.parseObject(JSON.toJSONString(args.get(i)), type);
    }

    private static LocalServer.Response ok(Object value) {
        return LocalServer.Response.json(GatewayServer.envelope(true, value, null, null));
    }

    private static LocalServer.Response fail(String code, String msg) {
        return LocalServer.Response.json(GatewayServer.envelope(false, null, code, msg));
    }
}
