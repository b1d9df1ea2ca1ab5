package com.obvivex.emmsdk.base.model;

import java.util.List;

/**
 * A pushed sensitive-word policy, a row of sensitiveword.
 */
public class SensitiveWordsModel {
    public String flowNum;
    public String type;
    public String isGlobalPolicy;
    public String bodyMD5;
    public List<String> content;
}
