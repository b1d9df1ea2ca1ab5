package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** A category of mini apps. */
public class MiniAppTypeModel {
    public String typeId;
    public String name;
}
