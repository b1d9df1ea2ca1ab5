// Stand-in for the mini-app engine's script worker: staticInit readies it once per process.
package com.alibaba.ariver.v8worker;

public final class V8Worker {
    private static volatile boolean initialized;

    private V8Worker() {
    }

    public static synchronized void staticInit() {
        initialized = true;
    }

    public static boolean isStaticInited() {
        return initialized;
    }
}
