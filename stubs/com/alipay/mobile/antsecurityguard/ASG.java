// Stand-in for the security SDK's environment check: flags read from the device ("1" = found).
package com.alipay.mobile.antsecurityguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

public class ASG {
    /** Set up once per process, whichever instance did it. */
    private static volatile boolean inited;

    public void init(Context context) {
        inited |= context != null;
    }

    /** A debugger is attached. */
    public String methodDE(Context context) {
        return flag(Debug.isDebuggerConnected());
    }

    /** The device looks like an emulator. */
    public String methodDM(Context context) {
        return flag(Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"));
    }

    /** Type 0: the app is debuggable; type 1: it is not the installed build (test-only). */
    public String methodDA(Context context, int type) {
        if (context == null) {
            return "";
        }
        int flags = context.getApplicationInfo().flags;
        return flag(type == 0 ? (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 : (flags & ApplicationInfo.FLAG_TEST_ONLY) != 0);
    }

    /** The SDK was not set up before use. */
    public String methodDL(Context context) {
        return flag(!inited);
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }
}
