package com.alibaba.alimei.sdk;

import android.content.Context;

/**
 * The app context and the storage settings of the cloud-space SDK.
 */
public final class AlimeiSDK {

    private static Context sAppContext;
    private static SDKConfig sConfig;

    private AlimeiSDK() {
    }

    public static void initialize(Context context, SDKConfig config) {
        sAppContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static SDKConfig getSDKConfig() {
        return sConfig;
    }

    /**
     * Folders, relative to external storage, for downloaded files and old temporary files.
     */
    public static class SDKConfig {

        private final String spaceLocation;
        private final String fileTempLocation;

        public SDKConfig(String spaceLocation, String fileTempLocation) {
            this.spaceLocation = spaceLocation;
            this.fileTempLocation = fileTempLocation;
        }

        public String getSpaceLocation() {
            return spaceLocation;
        }

        public String getFileTempLocation() {
            return fileTempLocation;
        }
    }
}
