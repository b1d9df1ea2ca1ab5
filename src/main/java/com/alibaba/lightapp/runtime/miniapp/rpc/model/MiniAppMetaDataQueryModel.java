package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** Asks the metadata of one mini app: its id and the versions the device has. */
public class MiniAppMetaDataQueryModel {
    public String miniAppId;
    public String version;
    public String extendedJson;
    public Boolean isMainQuery;
    public String localVersion;
    public Integer querySource;
    public Boolean supportSubPackages = false;
    public Long lastLaunchTime;
}
