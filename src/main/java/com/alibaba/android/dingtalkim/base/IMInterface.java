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

    /**
     * Sends a cloud-space file to the conversation as a file message named after the file; the
     * callback, if any, hears the sent message's id.
     */
    public void sendDentry(com.alibaba.android.dingtalkbase.DingtalkBaseActivity activity, final String spaceId,
            final String fileId, final String cid, final taurus.DataCallback<Long> callback) {
        com.alibaba.dingtalk.cspacebase.space.SpaceInterface.getInterfaceImpl().fetchDentryModel(spaceId, fileId,
                new taurus.DataCallback<com.alibaba.alimei.cspace.model.DentryModel>() {
                    @Override
                    public void onSuccess(com.alibaba.alimei.cspace.model.DentryModel dentry) {
                        send(cid, dentry.getName(), spaceId, fileId, null, callback);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                });
    }

    /** Sends an online document to the single chat with the user, with the text as a note. */
    public void sendAliFile(com.alibaba.android.dingtalkbase.DingtalkBaseActivity activity, long uid,
            com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo file, String text) {
        long self = com.alibaba.wukong.auth.AuthService.getInstance().getOpenId();
        String cid = Math.min(self, uid) + ":" + Math.max(self, uid);
        com.alibaba.wukong.im.ConversationService conversations = com.alibaba.wukong.im.ConversationService.getInstance();
        if (conversations.getConversation(cid) == null) {
            com.alibaba.wukong.im.Conversation single = new com.alibaba.wukong.im.Conversation(cid, 1);
            single.setPeerId(uid);
            conversations.putConversation(single);
        }
        sendAliFile(activity, cid, file, text);
    }

    /** Sends an online document to the conversation, with the text as a note. */
    public void sendAliFile(com.alibaba.android.dingtalkbase.DingtalkBaseActivity activity, String cid,
            com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo file, String text) {
        send(cid, file.fileName, file.spaceId, file.fileId, text, null);
    }

    private static void send(String cid, String name, String spaceId, String fileId, String note,
            final taurus.DataCallback<Long> callback) {
        com.alibaba.wukong.im.Conversation conversation = com.alibaba.wukong.im.ConversationService.getInstance().getConversation(cid);
        if (conversation == null) {
            if (callback != null) {
                callback.onFailure("404", "no conversation " + cid);
            }
            return;
        }
        com.alibaba.wukong.im.MessageBuilder builder = com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.MessageBuilder.class);
        com.alibaba.wukong.im.Message message = builder.buildTextMessage(name);
        message.extension().put("space_id", spaceId);
        message.extension().put("file_id", fileId);
        if (note != null) {
            message.extension().put("note", note);
        }
        message.sendTo(conversation, new taurus.ForwardOptions(), new com.alibaba.wukong.Callback<com.alibaba.wukong.im.Message>() {
            @Override
            public void onSuccess(com.alibaba.wukong.im.Message sent) {
                if (callback != null) {
                    callback.onSuccess(sent.messageId());
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(com.alibaba.wukong.im.Message data, int progress) {
            }
        });
    }

    /** The messages the user liked, as "conversationId/messageId": the IM's local like flags. */
    private static final java.util.Set<String> sLikedMessages = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the user liked the message; the callback hears it. */
    public void isMessageLikeGood(String cid, long messageId, taurus.DataCallback<Boolean> callback) {
        callback.onSuccess(sLikedMessages.contains(cid + "/" + messageId));
    }

    /** Keeps whether the user liked the message; the callback, if any, hears that it is kept. */
    public void setMessageLiked(String cid, long messageId, boolean liked, taurus.DataCallback<Void> callback) {
        if (liked) {
            sLikedMessages.add(cid + "/" + messageId);
        } else {
            sLikedMessages.remove(cid + "/" + messageId);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** The tip shown when group bills are turned off. */
    public String getGroupBillForbiddenTip(com.alibaba.wukong.im.Conversation conversation) {
        return taurus.ContextHolder.getContext().getString(com.alibaba.lightapp.runtime.R.string.dt_im_group_bill_forbidden_tip);
    }
}
