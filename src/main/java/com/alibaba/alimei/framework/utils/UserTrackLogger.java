/*
 * Records user-behaviour events: each log method traces the event and message through TraceUtil,
 * then commits a TBS event whose id marks the category (account, business, push or common). The
 * attached properties carry the default account's email, the event name and a timestamped
 * description, and they are rebuilt on every call.
 */
package com.alibaba.alimei.framework.utils;

import com.alibaba.alimei.framework.auth.AlimeiAuthStore;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.perf.TraceUtil;
import com.taobao.statistic.TBS;

import java.util.Calendar;
import java.util.Properties;

/**
 * 用户行为日志派发类
 */
public class UserTrackLogger {

    private static final String EVENT_ACCOUNT_LOG = "event_account_log";
    private static final String EVENT_BIZ_LOG = "event_biz_log";

    private static final String EVENT_PUSH_LOG = "event_push_log";
    private static final String EVENT_COMMON_LOG = "event_common_log";

    private static final String KEY_EMAIL = "email";
    private static final String KEY_DESC = "desc";
    private static final String KEY_EVENT_NAME = "event_name";

    public static void logAccount(String event, String message) {
        TraceUtil.trace(event, message);
        TBS.Ext.commitEvent(EVENT_ACCOUNT_LOG, getDefaultProperty(event, message));
    }

    public static void logBiz(String event, String message) {
        TraceUtil.trace(event, message);
        TBS.Ext.commitEvent(EVENT_BIZ_LOG, getDefaultProperty(event, message));
    }

    public static void logPush(String event, String message) {
        TraceUtil.trace(event, message);
        TBS.Ext.commitEvent(EVENT_PUSH_LOG, getDefaultProperty(event, message));
    }

    public static void logCommon(String event, String message) {
        TraceUtil.trace(event, message);
        TBS.Ext.commitEvent(EVENT_COMMON_LOG, getDefaultProperty(event, message));
    }


    /**
     * Reads the default account from a new AlimeiAuthStore on each call, and with no account the
     * email is the literal text "null". Properties rejects null values, so a null event or account
     * name throws NullPointerException, while a null message becomes "null" through concatenation.
     */
    private static Properties getDefaultProperty(String event, String message) {
        Properties properties = new Properties();
        AlimeiAuthStore store = new AlimeiAuthStore();
        UserAccountModel model = store.getDefaultAccount();
        if (model != null) {
            properties.setProperty(KEY_EMAIL, model.accountName);
        } else {
            properties.setProperty(KEY_EMAIL, "null");
        }
        String currentTime = getCurrentTime();
        properties.setProperty(KEY_EVENT_NAME, event);
        // Joins the time and the message with "->", e.g. "<time>->sync started".
        properties.setProperty(KEY_DESC, currentTime + "->" + message);
        return properties;
    }

    /**
     * Formats local time as year-MM-dd HH-mm-ss, with dashes in the time part too, and pads each
     * field below 10 with a leading zero.
     */
    public static final String getCurrentTime() {
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int yy = mCalendar.get(Calendar.YEAR);
        // Calendar months count from 0, so index 2 becomes 3 and is then written as "03".
        int mm = mCalendar.get(Calendar.MONTH) + 1;
        int dd = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hh = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mi = mCalendar.get(Calendar.MINUTE);
        int ss = mCalendar.get(Calendar.SECOND);

        StringBuilder sb = new StringBuilder();
        sb.append(yy);
        sb.append("-");
        if (mm < 10) {
            sb.append("0");
        }
        sb.append(mm);
        sb.append("-");
        if (dd < 10) {
            sb.append("0");
        }
        sb.append(dd);
        sb.append(" ");
        if (hh < 10) {
            sb.append("0");
        }
        sb.append(hh);
        sb.append("-");
        if (mi < 10) {
            sb.append("0");
        }
        sb.append(mi);
        sb.append("-");
        if (ss < 10) {
            sb.append("0");
        }
        sb.append(ss);
        return sb.toString();
    }
}
