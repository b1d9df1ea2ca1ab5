// Stand-in for the AIM SDK's content kinds.
package com.alibaba.android.ark;

public enum AIMMsgContentType {
    CONTENT_TYPE_TEXT, CONTENT_TYPE_STRUCT, CONTENT_TYPE_CUSTOM
}
