// Stand-in for the AIM SDK's custom content.
package com.alibaba.android.ark;

public class AIMMsgCustomContent {
    public byte[] binaryData;
}
