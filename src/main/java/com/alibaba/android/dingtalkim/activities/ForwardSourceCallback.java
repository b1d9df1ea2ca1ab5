/*
 * Takes the source message loaded for a forward and decides how to deliver it to the conversation
 * held by loader. Recalled, shielded or content-less messages stop here; other messages may be
 * rebuilt by content type into a linked, text or converted message. Type 1500 goes through
 * forwardWithTransformBatch with ForwardBatchCallback. Encrypted sources with batch forwarding
 * enabled go through forwardWithTransform with ForwardTransformCallback, and everything else goes
 * through sendTo with ForwardSendCallback.
 */
package com.alibaba.android.dingtalkim.activities;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;

import taurus.AppConfig;
import taurus.CallbackFactory;
import taurus.ForwardOptions;
import taurus.MessageConverter;
import taurus.MessageUtils;
import taurus.ThreadManager;
import taurus.R;

class ForwardSourceCallback implements Callback<Message> {
    final ForwardSourceLoader loader;

    ForwardSourceCallback(ForwardSourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onProgress(Message message, int i) {
        onMessageProgress(message, i);
    }

    /**
     * No-op: load progress is ignored.
     */
    public void onMessageProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        forwardMessage(message);
    }

    public void forwardMessage(Message message) {
        Message buildLinkedMessage;
        // A null message ends the forward with no toast and no statistics.
        if (message == null) {
            return;
        }
        if (message.recallStatus() != 0) {
            ThreadManager.showToast(this.loader.forward.activity.getString(R.string.msg_forward_failed_recall));
            return;
        }
        // A shielded message only shows a tip, and a message without content is dropped silently;
        // neither is forwarded.
        if (message.shieldStatus() != 0) {
            ThreadManager.showToast(this.loader.forward.activity.getString(R.string.dt_message_shielded_tip));
        } else if (message.messageContent() == null) {
        } else {
            // Type 1500 skips all rebuilding and goes out as a one-element batch, returning before
            // the encryption and tag steps below.
            if (message.messageContent().type() == 1500) {
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(message);
                IMEngine.getIMService(MessageService.class).forwardWithTransformBatch(arrayList, this.loader.conversation.conversationId(), new ForwardOptions(), CallbackFactory.wrap(new ForwardBatchCallback(this), Callback.class, this.loader.forward.activity));
                return;
            }
            // Types 201 and 101 are both read as MultiMessageContent whose first entry is a
            // LinkedContent, rebuilt from its url, title, text and picture url; an empty list
            // keeps the original message.
            if (message.messageContent().type() != 201) {
                if (message.messageContent().type() != 101) {
                    // Types 300 and 301 use MessageConverter.convertLegacy unless smart forwarding
                    // is on: type 300 with it off is converted, with it on it falls through to the
                    // checks below.
                    if (AppConfig.isSmartForwardEnabled() || !(message.messageContent().type() == 301 || message.messageContent().type() == 300)) {
                        if (message.messageContent().type() == 1201) {
                            buildLinkedMessage = MessageUtils.convertRichLink(message);
                        } else if (message.messageContent().type() == 1200 && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_reply_filter_src", false) && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                            String title = ((MessageContent.RobotMarkdownContent) message.messageContent()).title();
                            buildLinkedMessage = !TextUtils.isEmpty(title) ? IMEngine.getIMService(MessageBuilder.class).buildTextMessage(title) : message;
                        } else {
                            buildLinkedMessage = message;
                        }
                    } else {
                        buildLinkedMessage = MessageConverter.convertLegacy(message);
                    }
                } else if (((MessageContent.MultiMessageContent) message.messageContent()).size() > 0) {
                    MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) ((MessageContent.MultiMessageContent) message.messageContent()).contents().get(0);
                    buildLinkedMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(linkedContent.url(), linkedContent.title(), linkedContent.text(), linkedContent.picUrl());
                } else {
                    buildLinkedMessage = message;
                }
            } else {
                MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                if (multiMessageContent.size() > 0) {
                    MessageContent.LinkedContent linkedContent2 = (MessageContent.LinkedContent) multiMessageContent.contents().get(0);
                    buildLinkedMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(linkedContent2.url(), linkedContent2.title(), linkedContent2.text(), linkedContent2.picUrl());
                } else {
                    buildLinkedMessage = message;
                }
            }
            // A null rebuilt message means nothing is sent and no result handler runs.
            if (buildLinkedMessage != null) {
                // Encryption is judged on the source message, not the rebuilt one.
                boolean isEncryptedMessage = MessageUtils.isEncryptedMessage(message);
                // Conversations with tag 4 get attribute value 1 appended to the outgoing message.
                if (this.loader.conversation.tag() == 4) {
                    IMEngine.getIMService(MessageBuilder.class).appendAttributes(buildLinkedMessage, 1);
                }
                this.loader.forward.appendEncryptAttributes(message, buildLinkedMessage, this.loader.conversation);
                // Only an encrypted source with batch forwarding enabled uses
                // forwardWithTransform, which receives the original message and forward tag rather
                // than the rebuilt one.
                if (!isEncryptedMessage || !AppConfig.isBatchForwardEnabled()) {
                    buildLinkedMessage.sendTo(this.loader.conversation, new ForwardOptions(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ForwardSendCallback(this), Callback.class, this.loader.forward.activity));
                } else {
                    IMEngine.getIMService(MessageService.class).forwardWithTransform(message, this.loader.forward.forwardTag, new ForwardOptions(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ForwardTransformCallback(this), Callback.class, this.loader.forward.activity));
                }
            }
        }
    }

    @Override
    public void onException(String str, String str2) {
        // A failed load is only reported; no toast is shown and the forward tag is not cleared
        // here.
        ForwardStatisticImpl.instance.reportFailure(str, str2);
    }
}
