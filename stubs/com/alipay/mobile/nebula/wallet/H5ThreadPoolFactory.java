// Stand-in for the web container's thread factories: named single threads and a drop-oldest policy.
package com.alipay.mobile.nebula.wallet;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public final class H5ThreadPoolFactory {
    private H5ThreadPoolFactory() {
    }

    public static class H5SingleThreadFactory implements ThreadFactory {
        private final String name;

        public H5SingleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }
    }

    public static class DiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
    }
}
