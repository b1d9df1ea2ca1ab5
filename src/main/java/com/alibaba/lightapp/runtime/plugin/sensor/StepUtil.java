package com.alibaba.lightapp.runtime.plugin.sensor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;

/**
 * Small helpers of the step counter.
 */
public final class StepUtil {
    private StepUtil() {
    }

    /** Local midnight of today. */
    public static long getTodayStartTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether the app with the package is installed. */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
