// Stand-in for the AIM SDK's search hit.
package com.alibaba.android.ark;

public class AIMSearchChatResult {
    public AIMMessage message;

    public AIMSearchChatResult(AIMMessage message) {
        this.message = message;
    }

    public AIMMessage getMessage() {
        return message;
    }
}
