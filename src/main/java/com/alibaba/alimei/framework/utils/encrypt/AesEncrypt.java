/*
 * Encrypts and decrypts strings with AES through AESEncryptUtils, keyed by a random key stored in
 * the app's private preferences. initKey creates that key on first use and returns the stored one
 * afterwards, and both getSecurityKey and getAppKeySecurityKey derive from it. encrypt and decrypt
 * pass text as ISO-8859-1 strings of UTF-8 bytes and carry ciphertext as unwrapped base64. They
 * undo each other only under the same key.
 */
package com.alibaba.alimei.framework.utils.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.FrameworkConfiguration;
import com.alibaba.alimei.restfulapi.auth.CryptLib;

import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * AES over {@link AESEncryptUtils}, keyed by a random key made once per install. Ciphertext is
 * stored as base64.
 */
public class AesEncrypt extends AbstractEncrypt {

    private static final String PREFS = "alimei_encrypt";
    private static final String KEY = "security_key";
    private static final Charset ISO = Charset.forName("ISO_8859_1");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Synchronized so that two first calls cannot each generate and store a different key; a later
     * caller reads the key already stored.
     */
    @Override
    public synchronized String initKey() {
        SharedPreferences prefs = AlimeiFramework.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(key)) {
            // Twelve random bytes encode with NO_WRAP to a 16-character base64 string, which
            // becomes the key text.
            byte[] bytes = new byte[12];
            new SecureRandom().nextBytes(bytes);
            key = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
            prefs.edit().putString(KEY, key).apply();
        }
        return key;
    }

    @Override
    public String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            // The UTF-8 bytes are rewrapped as ISO-8859-1 because that charset maps each byte to
            // exactly one char, so the string handed over carries the exact bytes. For example,
            // "é" becomes two chars, one per UTF-8 byte.
            byte[] out = AESEncryptUtils.encrypt(new String(data.getBytes(UTF8), ISO), key);
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures surface as an unchecked IllegalStateException; only a null input returns
            // null.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    @Override
    public String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
            return new String(AESEncryptUtils.decrypt(new String(in, ISO), key), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    @Override
    public String getSecurityKey() {
        return initKey();
    }

    @Override
    public String getAppKeySecurityKey() {
        // The app key is joined with the stored key and hashed, so the result changes if either
        // one changes.
        return CryptLib.md5(FrameworkConfiguration.getInstance().getAppKey() + initKey());
    }
}
