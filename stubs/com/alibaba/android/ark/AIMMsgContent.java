// Stand-in for the AIM SDK's message content.
package com.alibaba.android.ark;

public class AIMMsgContent {
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgStructContent structContent;
    public AIMMsgCustomContent customContent;

    public AIMMsgStructContent getStructContent() {
        return structContent;
    }
}
