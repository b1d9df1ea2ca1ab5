package com.alibaba.android.dingtalkbase.oral.model;

import java.util.Map;

/**
 * Starts an oral evaluation session: the reference text to read and how to score it.
 */
public class InitOralRequest {
    public String appId;
    public String transactionId;
    public String format;
    public String refText;
    public String model;
    public int typeThreshold;
    public Map<String, String> attributes;
}
