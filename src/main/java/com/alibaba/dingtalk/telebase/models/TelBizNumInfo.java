package com.alibaba.dingtalk.telebase.models;

/**
 * The signed-in user's biz (company) phone number state: whether it may place biz calls.
 */
public class TelBizNumInfo {
    public boolean mBeValid;
}
