// Stand-in for the mini-app engine's global info recorder: the last values of named diagnostics.
package com.alibaba.ariver.kernel.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface GlobalInfoRecorder {
    void addInfo(String key, String value);

    String getInfo(String key);

    final class Utils {
        private static final Map<String, String> INFO = new ConcurrentHashMap<>();

        private Utils() {
        }

        public static void addInfo(String key, String value) {
            if (key != null && value != null) {
                INFO.put(key, value);
            }
        }

        public static String getInfo(String key) {
            return INFO.get(key);
        }
    }
}
