// Stand-in for the open-API server, in-process: gives a page a corp's encrypted form of a chat id (AES under a key the server keeps per corp) and reads it back.
package com.alibaba.taurus.server;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class OapiServer {
    private static final OapiServer INSTANCE = new OapiServer();

    private final Map<String, byte[]> corpKeys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private OapiServer() {
    }

    public static OapiServer getInstance() {
        return INSTANCE;
    }

    private byte[] key(String corpId) {
        return corpKeys.computeIfAbsent(corpId, c -> {
            byte[] k = new byte[16];
            random.nextBytes(k);
            return k;
        });
    }

    /** The chat id encrypted for the corp; null when the corp or chat is missing. */
    public String encryptChatId(String corpId, String conversationId) throws GeneralSecurityException {
        if (corpId == null || corpId.isEmpty() || conversationId == null || conversationId.isEmpty()) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(corpId), "AES"));
        byte[] out = cipher.doFinal(conversationId.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public String decryptChatId(String corpId, String chatId) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(corpId), "AES"));
        return new String(cipher.doFinal(Base64.decode(chatId, Base64.NO_WRAP | Base64.URL_SAFE)), StandardCharsets.UTF_8);
    }
}
