/*
 * Holds the settings an IM SDK instance is started with, gathered through the nested Builder and
 * then copied into mostly final fields by build(). Callers create a Builder with a Context, chain
 * setters in any order, and call build() last. build() checks that the required strings are
 * non-empty, but it only logs an error when one is missing. A config is returned either way, so
 * callers cannot count on its getters returning non-empty values. The extra list is the one
 * mutable piece: the Builder's list object is handed over as is.
 */
package com.alibaba.taurus.im.base.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import taurus.Log2;

/**
 * im sdk 配置模型
 */
public class IMConfig {
    /**
     * Stored exactly as passed to the Builder.
     */
    private final Context context;

    private final String domain;
    private final String appKey;
    private final String mediaHost;
    private final String fileUploadServerAddress;
    private final String longLinkServerAddress;
    private final String appName;
    private final String mediaUrl;
    private final String privateMediaUrl;
    private final String newMediaDomain;

    private final String deviceId;
    private final String appVersion;
    private final long userId;
    private final String appLocal;
    private final String appSecondaryLocal;
    private ArrayList<String> extraList;

    /**
     * Only reachable through Builder.build(). It copies every builder field, so later setter calls
     * on the same Builder do not affect this instance, except extraList, whose list object is
     * shared.
     */
    private IMConfig(Builder builder) {
        this.context = builder.context;
        this.domain = builder.domain;
        this.appKey = builder.appKey;
        this.mediaHost = builder.mediaHost;

        this.fileUploadServerAddress = builder.fileUploadServerAddress;

        this.longLinkServerAddress = builder.longLinkServerAddress;
        this.appName = builder.appName;
        this.mediaUrl = builder.mediaUrl;
        this.privateMediaUrl = builder.privateMediaUrl;
        this.newMediaDomain = builder.newMediaDomain;

        this.deviceId = builder.deviceId;
        this.appVersion = builder.appVersion;
        this.userId = builder.userId;
        this.appLocal = builder.appLocal;
        this.appSecondaryLocal = builder.appSecondaryLocal;
        // Assigns the builder's list itself, not a copy, so calling addExtraList on the Builder
        // after build() also changes what getExtraList returns here.
        this.extraList = builder.extraList;
    }

    /**
     * Returns 0 when setUserId was never called; build() does not check this value.
     */
    public long getUserId() {
        return userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getDomain() {
        return domain;
    }

    public String getFileUploadServerAddress() {
        return fileUploadServerAddress;
    }

    public String getMediaHost() {
        return mediaHost;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getNewMediaDomain() {
        return newMediaDomain;
    }

    public String getPrivateMediaUrl() {
        return privateMediaUrl;
    }

    public String getAppLocal() {
        return appLocal;
    }

    public String getAppSecondaryLocal() {
        return appSecondaryLocal;
    }

    /**
     * Returns the internal list, so changing it changes this config. It is never null when built
     * through the Builder, because the builder starts with an empty list and only appends to it.
     */
    public ArrayList<String> getExtraList() {
        return extraList;
    }

    /**
     * im配置
     */
    public static class Builder {
        private Context context;

        private String domain;
        private String appKey;
        private String mediaHost;
        private String fileUploadServerAddress;
        private String longLinkServerAddress;
        private String appName;
        private String mediaUrl;
        private String privateMediaUrl;
        private String newMediaDomain;

        private String deviceId;
        private String appVersion;
        private long userId;
        private String appSecondaryLocal;
        private String appLocal;
        private ArrayList<String> extraList = new ArrayList<String>(2);

        /**
         * The Context is the only constructor argument; every other value comes from a setter that
         * returns this, so calls can be chained before build().
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setFileUploadServerAddress(String fileUploadServerAddress) {
            this.fileUploadServerAddress = fileUploadServerAddress;
            return this;
        }

        public Builder setLongLinkServerAddress(String longLinkServerAddress) {
            this.longLinkServerAddress = longLinkServerAddress;
            return this;
        }

        /**
         * Appends to the list gathered so far rather than replacing it, ignores a null argument
         * and keeps duplicates: adding [a] and then [a, b] yields [a, a, b].
         */
        public Builder addExtraList(ArrayList<String> extraList) {
            if (extraList != null) {
                this.extraList.addAll(extraList);
            }
            return this;
        }

        public Builder setMediaHost(String mediaHost) {
            this.mediaHost = mediaHost;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setNewMediaDomain(String newMediaDomain) {
            this.newMediaDomain = newMediaDomain;
            return this;
        }

        public Builder setPrivateMediaUrl(String privateMediaUrl) {
            this.privateMediaUrl = privateMediaUrl;
            return this;
        }

        public Builder setAppSecondaryLocal(String appSecondaryLocal) {
            this.appSecondaryLocal = appSecondaryLocal;
            return this;
        }

        public Builder setAppLocal(String appLocal) {
            this.appLocal = appLocal;
            return this;
        }

        /**
         * Checks ten required strings with TextUtils.isEmpty, which is true for both null and "".
         * privateMediaUrl, newMediaDomain, appSecondaryLocal and userId are optional here. A
         * failed check only logs, and construction goes ahead regardless.
         */
        public IMConfig build() {
            if (TextUtils.isEmpty(this.appKey) ||
                    TextUtils.isEmpty(this.appName) ||
                    TextUtils.isEmpty(this.appVersion) ||
                    TextUtils.isEmpty(this.deviceId) ||
                    TextUtils.isEmpty(this.domain) ||
                    TextUtils.isEmpty(this.fileUploadServerAddress) ||
                    TextUtils.isEmpty(this.longLinkServerAddress) ||
                    TextUtils.isEmpty(this.mediaHost) ||
                    TextUtils.isEmpty(this.mediaUrl) ||
                    TextUtils.isEmpty(this.appLocal)) {
                // Logs the whole builder through toString so the bad values can be seen; no
                // exception is thrown.
                Log2.e("_IM_GD_", "IMConfig", "Illegal argument for im config:" + this.toString());
            }
            return new IMConfig(this);
        }

        @Override
        public String toString() {
            // Lists most fields for diagnostics but leaves out appSecondaryLocal and extraList.
            return "Builder{" +
                    "domain='" + domain + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", mediaHost='" + mediaHost + '\'' +
                    ", fileUploadServerAddress='" + fileUploadServerAddress + '\'' +
                    ", longLinkServerAddress='" + longLinkServerAddress + '\'' +
                    ", appName='" + appName + '\'' +
                    ", mediaUrl='" + mediaUrl + '\'' +
                    ", privateMediaUrl='" + privateMediaUrl + '\'' +
                    ", newMediaDomain='" + newMediaDomain + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", userId=" + userId +
                    ", appLocal='" + appLocal + '\'' +
                    '}';
        }
    }
}
