package com.alibaba.android.dingtalkim.base;

import taurus.PluginRegistry;

/**
 * The IM module.
 */
public abstract class IMInterface {
    /**
     * The IM module the extension registry provides; null before the start builds it.
     */
    public static IMInterface getInterfaceImpl() {
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(IMInterface.class);
    }

    /** A new voice transcriber for the business type. */
    public taurus.VoiceTranscriber getVoiceTranscriber(int bizType) {
        return new taurus.VoiceTranscriber();
    }

    /** A new transcriber of the second kind. */
    public com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface getV2VoiceTranscriber() {
        return new com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface();
    }

    /**
     * Whether group settings offer robot management.
     */
    public abstract boolean needDisplayRobotOperation();

    /**
     * The video of a chat message, as the video player receives it.
     */
    public static class VideoMessageObject implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** Whether the group's owner turned group bills off (permission "group_bill" status 1). */
    public boolean isGroupBillForbidden(com.alibaba.wukong.im.Conversation conversation) {
        com.alibaba.wukong.im.PermissionObject bill = conversation == null ? null : conversation.getPermissionObject("group_bill");
        return bill != null && bill.status == 1;
    }

    /** The tip shown when group bills are turned off. */
    public String getGroupBillForbiddenTip(com.alibaba.wukong.im.Conversation conversation) {
        return taurus.ContextHolder.getContext().getString(com.alibaba.lightapp.runtime.R.string.dt_im_group_bill_forbidden_tip);
    }
}
