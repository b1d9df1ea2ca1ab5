// Stand-in for the AIM SDK's rich-text element kinds.
package com.alibaba.android.ark;

public enum AIMMsgStructElementType {
    ELEMENT_TYPE_TEXT, ELEMENT_TYPE_UID
}
