// Stand-in for the AIM SDK's text content.
package com.alibaba.android.ark;

public class AIMMsgTextContent {
    public String text;
}
