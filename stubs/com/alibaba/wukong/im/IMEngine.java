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
        if (type == MessageService.class) {
            return (T) MessageService.getInstance();
        }
        if (type == com.alibaba.wukong.settings.CloudSettingService.class) {
            return (T) com.alibaba.wukong.settings.CloudSettingService.getInstance();
        }
        if (type == MessageBuilder.class) {
            return (T) new MessageBuilder();
        }
        return null;
    }
}
