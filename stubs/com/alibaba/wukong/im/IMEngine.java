// Stand-in for the IM SDK's engine: hands out its in-memory services by type.
package com.alibaba.wukong.im;

public final class IMEngine {
    private IMEngine() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getIMService(Class<T> type) {
        if (type == ConversationService.class) {
            return (T) ConversationService.getInstance();
        }
        return null;
    }
}
