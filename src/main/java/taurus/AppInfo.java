/*
 * Gives the app's version name through AppUtils and the current process's name, trying the
 * framework's own process name first.
 */
package taurus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The app's version and the name of the running process.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null) {
            return name;
        }
        // If that gives null, the running processes are searched for this pid. Failing that, the
        // package name is returned, which is the name of the default process.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
