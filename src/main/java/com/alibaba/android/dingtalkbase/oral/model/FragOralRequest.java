package com.alibaba.android.dingtalkbase.oral.model;

/**
 * One audio fragment (base64) of a session; isEnd is 1 on the last one.
 */
public class FragOralRequest {
    public String transactionId;
    public String voiceData;
    public String stickyInfo;
    public int isEnd;
    public int sequence;
}
