// Stand-in for the IM SDK's adapter from AIM records to messages.
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMMessage
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageService

/** Turns an AIM message record into the IM message it stands for. */
class MessageDelegate {
    companion object {
        /** The stored message of the record's id, else a text message of its text. */
        fun fromAIMMessage(message: AIMMessage): Message {
            val mid = message.mid?.toLongOrNull()
            if (mid != null) {
                MessageService.getInstance().findMessage(mid)?.let { return it }
            }
            return MessageBuilder().buildTextMessage(message.content?.textContent?.text ?: "")
        }
    }
}
