package taurus;

import com.alibaba.android.ark.AIMSearchChatResult;

/**
 * One row of the chat record search: the hit and its sender's avatar and names.
 */
public class ChatRecordModel {
    public AIMSearchChatResult result;
    public String avatar;
    public String name;
    public String displayName;
}
