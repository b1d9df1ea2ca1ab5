package com.alibaba.android.dingtalkbase.oral.model;

/**
 * The evaluation of a finished session: its id, the reference text and where its recording is.
 */
public class OralEvaluationResult {
    public String transactionId;
    public String refText;
    public String url;
}
