package com.alibaba.lightapp.runtime.miniapp.rpc.model;

import java.util.List;

/** The server's answer to a metadata query: each app's package to load. */
public class MiniAppPackageModel {
    public List<Package> packages;

    /** One app's package: where to download it and its version. */
    public static class Package {
        public String miniAppId;
        public String version;
        public String packageUrl;
        public String md5;
        public String extendedJson;
    }
}
