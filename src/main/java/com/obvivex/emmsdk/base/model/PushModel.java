/*
 * Holds one parsed push command. The fields are private and have no setters, so fromJson is the
 * only place they are filled, and getters hand them out. PushDispatcher.onMessage builds one model
 * from each message, picks a processor by getCmd, and sends getFlownum back with the result. Each
 * content field keeps the raw text of its key. A nested object or array therefore stays as its
 * JSON string, and the processor for that cmd parses it.
 */
package com.obvivex.emmsdk.base.model;

import org.json.JSONObject;

/**
 * One push command: its cmd number, flow number and the content field its processor reads. The push
 * message is a JSON object whose keys are these field names.
 */
public class PushModel {
    /**
     * The key PushDispatcher.createProcessor switches on to choose the processor.
     */
    private int cmd;
    /**
     * Echoed back to the server in the result report, so the server can match the report to this
     * push.
     */
    private String flownum;
    private String name;
    private String apsCnt;
    private String appConfigList;
    private String bluetoothConfig;
    private String jailCustomDesktopConfig;
    private String keywords;
    private String lockUser;
    private String policyCnt;
    private String restrictionCnt;
    private String sslCertConfig;
    private String uploadLogConfig;
    private String wifiApWhitelistConfig;
    private String wifiCnt;

    /** Reads a push message; absent keys stay null, an absent cmd is -1. */
    public static PushModel fromJson(JSONObject json) {
        PushModel model = new PushModel();
        // optInt also accepts a numeric string, so "cmd":"11" gives 11. A missing, JSON null or
        // non-numeric cmd gives -1, which no case in createProcessor matches, so the message is
        // dropped.
        model.cmd = json.optInt("cmd", -1);
        // isNull is true both for a missing key and for JSON null, and either leaves the field
        // null rather than a string. Any other value, numbers and booleans included, is kept as
        // its string form, so 42 becomes "42". Every field below follows the same pattern.
        model.flownum = json.isNull("flownum") ? null : json.optString("flownum");
        model.name = json.isNull("name") ? null : json.optString("name");
        model.apsCnt = json.isNull("apsCnt") ? null : json.optString("apsCnt");
        model.appConfigList = json.isNull("appConfigList") ? null : json.optString("appConfigList");
        model.bluetoothConfig = json.isNull("bluetoothConfig") ? null : json.optString("bluetoothConfig");
        model.jailCustomDesktopConfig = json.isNull("jailCustomDesktopConfig") ? null : json.optString("jailCustomDesktopConfig");
        model.keywords = json.isNull("keywords") ? null : json.optString("keywords");
        model.lockUser = json.isNull("lockUser") ? null : json.optString("lockUser");
        model.policyCnt = json.isNull("policyCnt") ? null : json.optString("policyCnt");
        model.restrictionCnt = json.isNull("restrictionCnt") ? null : json.optString("restrictionCnt");
        model.sslCertConfig = json.isNull("sslCertConfig") ? null : json.optString("sslCertConfig");
        model.uploadLogConfig = json.isNull("uploadLogConfig") ? null : json.optString("uploadLogConfig");
        model.wifiApWhitelistConfig = json.isNull("wifiApWhitelistConfig") ? null : json.optString("wifiApWhitelistConfig");
        model.wifiCnt = json.isNull("wifiCnt") ? null : json.optString("wifiCnt");
        return model;
    }

    public int getCmd() {
        return cmd;
    }

    public String getFlownum() {
        return flownum;
    }

    public String getName() {
        return name;
    }

    public String getApsCnt() {
        return apsCnt;
    }

    public String getAppConfigList() {
        return appConfigList;
    }

    public String getBluetoothConfig() {
        return bluetoothConfig;
    }

    public String getJailCustomDesktopConfig() {
        return jailCustomDesktopConfig;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLockUser() {
        return lockUser;
    }

    public String getPolicyCnt() {
        return policyCnt;
    }

    public String getRestrictionCnt() {
        return restrictionCnt;
    }

    public String getSslCertConfig() {
        return sslCertConfig;
    }

    public String getUploadLogConfig() {
        return uploadLogConfig;
    }

    public String getWifiApWhitelistConfig() {
        return wifiApWhitelistConfig;
    }

    public String getWifiCnt() {
        return wifiCnt;
    }
}
