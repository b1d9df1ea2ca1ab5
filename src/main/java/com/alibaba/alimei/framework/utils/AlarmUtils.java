/*
 * Schedules a one-shot alarm for a PendingIntent, choosing the AlarmManager call by Android API
 * level so the alarm stays exact on newer releases; the Context overload only resolves the
 * AlarmManager and hands it to the other overload, and a null Context or manager makes either a
 * no-op.
 */
package com.alibaba.alimei.framework.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/***
 * 适配4.4/6.0版本启动schedule相关参数
 */
public class AlarmUtils {

    private static final String TAG = "AlarmUtils";

    private AlarmUtils() {
    }

    public static void setAlarm(
            Context c,
            int type,
            long startTime,
            PendingIntent operation) {
        if (c == null) {
            return;
        }
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        setAlarm(am, type, startTime, operation);
    }

    public static void setAlarm(
            AlarmManager am,
            int type,
            long startTime,
            PendingIntent operation) {
        if (am == null) {
            return;
        }

        // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire during Doze idle; 19
        // to 22 use setExact because set() may be batched there; older levels keep set().
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(type, startTime, operation);
        } else {
            // 4.4版本
            if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(type, startTime, operation);
            } else {
                am.set(type, startTime, operation);
            }
        }
    }
}
