package com.alibaba.android.dingtalkbase.oral.model;

/**
 * The started session: its id, the token each fragment sends back and the fragment size in bytes.
 */
public class InitOralResponse {
    public String transactionId;
    public String stickyInfo;
    public int sendBytes;
}
