package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/**
 * Result of an SDK call, delivered on the UI handler.
 */
public interface SDKListener<T> {

    void onSuccess(T data);

    void onException(AlimeiSdkException exception);

    /**
     * The result of calls that give back nothing.
     */
    final class Void {

        private static final Void INSTANCE = new Void();

        private Void() {
        }

        public static Void instance() {
            return INSTANCE;
        }
    }
}
