// Stand-in for the security SDK: signs with HMAC-SHA256 under a per-install secret and makes device tokens from the device's data.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityGuardManager {
    public static final int ERROR_NO_APP_KEY = 601;
    public static final int ERROR_NO_INPUT = 602;
    private static SecurityGuardManager instance;

    private final byte[] secret;
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("security_guard", Context.MODE_PRIVATE);
        String stored = prefs.getString("secret", null);
        if (stored == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("secret", stored).apply();
        }
        secret = Base64.decode(stored, Base64.NO_WRAP);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    /** HMAC-SHA256 of the text, in lower-case hex. */
    String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the app key with the sorted parameters; "INPUT" must be given. */
    public ISecureSignatureComponent getSecureSignatureComp() {
        return (ctx, authCode) -> {
            if (ctx == null || ctx.appKey == null || ctx.appKey.isEmpty()) {
                throw new SecException("no app key", ERROR_NO_APP_KEY);
            }
            if (ctx.paramMap == null || ctx.paramMap.get("INPUT") == null) {
                throw new SecException("no input", ERROR_NO_INPUT);
            }
            return hmac(ctx.requestType + "&" + ctx.appKey + "&" + new TreeMap<>(ctx.paramMap));
        };
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) {
        if (type == ISecurityBodyComponent.class) {
            ISecurityBodyComponent body = (time, appKey, authCode, extend, flag, env) -> {
                String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + context.getPackageName() + "|"
                        + (time != null ? time : String.valueOf(System.currentTimeMillis())) + "|" + flag + "|" + env;
                String payload = Base64.encodeToString(device.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                return payload + "." + hmac(payload);
            };
            return (T) body;
        }
        if (type == ISecureSignatureComponent.class) {
            return (T) getSecureSignatureComp();
        }
        return null;
    }
}
