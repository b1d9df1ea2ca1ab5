package com.alibaba.lightapp.runtime.miniwidget;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniVipAlarm;

import java.util.HashMap;
import java.util.Map;

import taurus.WidgetInfo;

/**
 * Widget info and data comparison, the widget page address and the widget alarms.
 */
public class MiniWidgetUtil {

    /** The widget page of a mini app; its query carries the channel and the widget's data. */
    public static final String WIDGET_PAGE_PATH = "pages/widget/index";

    public static boolean isWidgetInfoEquals(WidgetInfo a, WidgetInfo b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.appId, b.appId)
                && TextUtils.equals(a.widgetName, b.widgetName)
                && TextUtils.equals(a.uniqueId, b.uniqueId)
                && TextUtils.equals(a.cacheId, b.cacheId)
                && TextUtils.equals(a.cacheKey, b.cacheKey)
                && a.estimateHeight == b.estimateHeight;
    }

    /** Equal when both are null or their JSON texts are the same. */
    public static boolean isInfoDataEquals(JSONObject a, JSONObject b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.toJSONString(), b.toJSONString());
    }

    public static String generatePageUrl(WidgetInfo info, String eventId, String uniqueId, JSONObject data) {
        Uri.Builder b = new Uri.Builder().path(WIDGET_PAGE_PATH)
                .appendQueryParameter(MiniWidgetConstant.KEY_COMPONENT_NAME, info == null ? null : info.widgetName)
                .appendQueryParameter("eventId", eventId)
                .appendQueryParameter(MiniWidgetConstant.KEY_UNIQUE_ID, uniqueId);
        if (data != null) {
            b.appendQueryParameter(MiniWidgetConstant.KEY_DATA, data.toJSONString());
        }
        return b.build().toString();
    }

    /** A channel event came for an event id no widget page is registered under. */
    public static void alarmWrongChannel(String appId, String nameSpace, String eventId, String cacheTimestamp) {
        Map<String, String> facts = new HashMap<>();
        facts.put("appId", appId);
        facts.put("namespace", nameSpace);
        facts.put("eventId", eventId);
        facts.put("cacheTimestamp", cacheTimestamp);
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE, MiniWidgetConstant.ALARM_DESC_WRONG_CHANNEL, facts);
    }

    public static void alarmFirstWhite(WidgetInfo info) {
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE, MiniWidgetConstant.ALARM_DESC_FIRST_WHITE_DETECTED, facts(info));
    }

    public static void alarmSecondWhite(WidgetInfo info) {
        MiniVipAlarm.alarm(MiniWidgetConstant.ALARM_SUB_TYPE, MiniWidgetConstant.ALARM_DESC_SECOND_WHITE_DETECTED, facts(info));
    }

    /** The widget's app id, name and unique id, for alarms and reports. */
    public static Map<String, String> facts(WidgetInfo info) {
        Map<String, String> facts = new HashMap<>();
        if (info != null) {
            facts.put("appId", info.appId);
            facts.put(MiniWidgetConstant.KEY_COMPONENT_NAME, info.widgetName);
            facts.put(MiniWidgetConstant.KEY_UNIQUE_ID, info.uniqueId);
        }
        return facts;
    }
}
