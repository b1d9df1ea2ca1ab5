// Stand-in for the AIM SDK's search service: searches the text messages of the local IM store.
package com.alibaba.android.ark;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the text messages of the filtered conversations whose text holds the keyword (ignoring
 * case) and whose time lies in the range, newest first, one page of them.
 */
public class AIMSearchService {

    public void SearchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener) {
        if (params.keyword == null || params.keyword.isEmpty() || params.cids == null) {
            listener.OnFailure(new AIMError(-1, "no keyword or conversation"));
            return;
        }
        String key = params.keyword.toLowerCase(Locale.ROOT);
        List<AIMMessage> hits = new ArrayList<>();
        for (String cid : params.cids) {
            for (Message m : MessageService.getInstance().listMessages(cid)) {
                if (m.messageContent() instanceof MessageContent.TextContent
                        && m.createdAt() >= params.startTime && m.createdAt() <= params.endTime) {
                    String text = ((MessageContent.TextContent) m.messageContent()).text();
                    if (text != null && text.toLowerCase(Locale.ROOT).contains(key)) {
                        hits.add(toAIMMessage(m, text));
                    }
                }
            }
        }
        hits.sort((a, b) -> params.isAsc ? Long.compare(a.createdAt, b.createdAt) : Long.compare(b.createdAt, a.createdAt));
        ArrayList<AIMSearchChatResult> page = new ArrayList<>();
        for (int i = params.offset; i < hits.size() && page.size() < params.maxNum; i++) {
            page.add(new AIMSearchChatResult(hits.get(i)));
        }
        listener.OnSuccess(page, hits.size());
    }

    private static AIMMessage toAIMMessage(Message m, String text) {
        AIMMessage a = new AIMMessage();
        a.cid = m.conversationId();
        a.mid = String.valueOf(m.messageId());
        a.createdAt = m.createdAt();
        a.sender = new AIMUserId(m.senderId(), "local");
        a.content = new AIMMsgContent();
        a.content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        a.content.textContent = new AIMMsgTextContent();
        a.content.textContent.text = text;
        return a;
    }
}
