package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** A mini app in the user's own list. */
public class MyMiniAppModel {
    public MiniAppModel miniApp;
    public boolean top;
}
