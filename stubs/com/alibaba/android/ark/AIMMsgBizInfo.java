// Stand-in for the AIM SDK's business info of a message.
package com.alibaba.android.ark;

public class AIMMsgBizInfo {
    public String bizText;
}
