// Stand-in for the web container's debug consoles: one per page, started on demand; shows nothing here.
package com.alipay.mobile.nebulacore.dev.provider;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;
import java.util.WeakHashMap;

public final class H5DebugConsolePool {
    private static final H5DebugConsolePool INSTANCE = new H5DebugConsolePool();
    private final Map<H5Page, Console> consoles = new WeakHashMap<>();

    public static H5DebugConsolePool getInstance() {
        return INSTANCE;
    }

    public synchronized Console addOrGetConsole(H5Page page) {
        Console console = consoles.get(page);
        if (console == null) {
            console = new Console();
            consoles.put(page, console);
        }
        return console;
    }

    public static class Console {
        private boolean started;

        public void startup() {
            started = true;
        }
    }
}
