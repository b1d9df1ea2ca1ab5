package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/**
 * One id a mini app asked about: the uid behind it, or why there is none (errMsg).
 */
public class UserOpenDataModel {
    public String uid;
    public String errMsg;
    public String userId;
    public String openId;
}
