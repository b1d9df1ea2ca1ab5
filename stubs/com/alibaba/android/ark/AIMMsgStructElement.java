// Stand-in for the AIM SDK's rich-text element.
package com.alibaba.android.ark;

public class AIMMsgStructElement {
    public AIMMsgStructElementType elementType;
    public AIMMsgStructUidElement uidElement;
    public AIMMsgTextContent textContent;
}
