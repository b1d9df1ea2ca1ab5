package com.alibaba.taurus.model;

/**
 * Where the new package is and its MD5.
 */
public class UpgradeInfo {
    public String url;
    public String md5;
}
