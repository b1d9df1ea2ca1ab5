// Stand-in for the security sandbox's JNI bridge: keeps the switches pushed to native code in memory.
package com.nq.sandboxImpl.jni;

import android.content.Context;

import taurus.ContextHolder;

public final class H {

    private static volatile int clipboardShare = 2;
    private static volatile int camera = 1;
    private static volatile int mic = 1;
    private static volatile int network = 1;

    private H() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static void JniSetClipboardShare(int value) {
        clipboardShare = value;
    }

    public static void JniEnableCamera(int value) {
        camera = value;
    }

    public static void JniEnableMic(int value) {
        mic = value;
    }

    public static void JniEnableNetwork(int value) {
        network = value;
    }

    /** Without a sandboxed file system the coral name of a file is its own path. */
    public static String JniGetCoralFileName(String path) {
        return path;
    }
}
