// Stand-in for the security SDK: its emulator check reads the build's fingerprint and model.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.os.Build;

import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;

public final class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();
    private static volatile Context sContext;

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return INSTANCE;
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return () -> String.valueOf(Build.FINGERPRINT).startsWith("generic")
                || String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }


    /** Signs with SHA-256 over the app key, the timestamp and this install's token; null before init. */
    public com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent getSecurityBodyComp() {
        return new com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent() {
            private volatile String initKey;

            @Override
            public boolean initSecurityBody(String appKey) {
                initKey = appKey;
                return appKey != null;
            }

            @Override
            public String getSecurityBodyData(String timestamp, String appKey) {
                if (initKey == null || !initKey.equals(appKey)) {
                    return null;
                }
                try {
                    String token = com.taobao.dp.DeviceSecuritySDK.getInstance(sContext).getSecurityToken();
                    byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(
                            (appKey + ":" + timestamp + ":" + token).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    return android.util.Base64.encodeToString(digest, android.util.Base64.NO_WRAP);
                } catch (java.security.NoSuchAlgorithmException e) {
                    return null;
                }
            }
        };
    }

    private final java.util.List<android.location.Location> lbsRiskData = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The component of the given type; the location-risk one keeps the fixes it is handed. */
    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) {
        if (type == com.alibaba.wireless.security.open.lbsrisk.ILBSRiskComponent.class) {
            return (T) (com.alibaba.wireless.security.open.lbsrisk.ILBSRiskComponent) lbsRiskData::add;
        }
        return null;
    }

    /** The app's key is its package name (index 0); no other keys are held. */
    public com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent getStaticDataStoreComp() {
        return index -> index == 0 && sContext != null ? sContext.getPackageName() : null;
    }
}
