package com.alibaba.lightapp.runtime.model;

import java.io.Serializable;

/**
 * What the face step of a Bluetooth check-in needs: who checks in where, whether the user has a
 * recorded face ("true"/"false"), and where the result goes (callbackId, punch-event context).
 */
public class BleCheckFaceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String corpId;
    public String groupId;
    public String userId;
    public String userName;
    public String callbackId;
    public boolean isMock;
    public String deviceUid;
    public String deviceName;
    public String hasFace;
    public boolean needBeauty;
    public boolean needFacePose;
    /** When the face step started (ms). */
    public long startFaceTime;
    /** The check's time (ms, as text) and its Bluetooth token. */
    public String timestamp;
    public String bluetoothToken;
    public String spaceTitle;
    /** A punch event's business and rule titles: plain text, or a text model as JSON. */
    public String punchBizTitle;
    public String punchRuleTitle;
    /** A punch event's check goes back through its own context. */
    public boolean isFromPunchEvent;
    public String outerId;
    public String bizCode;
    public String bizContext;
    public String ppContext;

    private int retryCount;

    public BleCheckFaceModel() {
    }

    /** The face step a page asked for: the check's fields from its arguments. */
    public BleCheckFaceModel(org.json.JSONObject args, String callbackId) {
        this.callbackId = callbackId;
        if (args == null) {
            return;
        }
        corpId = args.optString("corpId", null);
        groupId = args.optString("groupId", null);
        userId = args.optString("userId", null);
        userName = args.optString("userName", null);
        isMock = args.optBoolean("isMock");
        deviceUid = args.optString("deviceUid", null);
        deviceName = args.optString("deviceName", null);
        hasFace = args.optString("hasFace", null);
        needBeauty = args.optBoolean("needBeauty");
        needFacePose = args.optBoolean("needFacePose");
        timestamp = args.optString("timestamp", null);
        bluetoothToken = args.optString("bluetoothToken", null);
        spaceTitle = args.optString("spaceTitle", null);
        punchBizTitle = args.optString("bizTitle", null);
        punchRuleTitle = args.optString("ruleTitle", null);
        isFromPunchEvent = args.optBoolean("isFromPunchEvent");
        outerId = args.optString("outerId", null);
        bizCode = args.optString("bizCode", null);
        bizContext = args.optString("bizContext", null);
        ppContext = args.optString("ppContext", null);
        retryCount = args.optInt("retryCount");
    }

    /** How many times the face step was retried for this check. */
    public int getRetryCount() {
        return retryCount;
    }
}
