package com.alibaba.dingtalk.oabase.models;

import java.io.Serializable;

/**
 * A micro app of an organisation: its home page, with corp placeholders.
 */
public class MicroAPPObject implements Serializable {
    public long appId;
    public long orgId;
    public String rawHomepage;
}
