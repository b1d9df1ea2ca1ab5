/*
 * Encrypts bytes with AES in CBC mode and returns the fresh IV followed by the cipher text.
 */
package taurus;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption of statistics payloads: a random 16-byte IV, then the cipher text.
 */
public final class Encrypter {

    private Encrypter() {
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        // A new IV on each call makes equal inputs encrypt differently; a reader takes the first
        // 16 bytes as the IV.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(data);
        // With 20 bytes of data, padding gives 32 cipher bytes, so out is 48 bytes.
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return out;
    }
}
