// Stand-in for the AIM SDK's message record.
package com.alibaba.android.ark;

/**
 * A message of a conversation: ids, time, sender, content and business info.
 */
public class AIMMessage {
    public String cid;
    public String mid;
    public long createdAt;
    public AIMUserId sender;
    public AIMMsgContent content;
    public AIMMsgBizInfo bizInfo;

    public long getCreatedAt() {
        return createdAt;
    }
}
