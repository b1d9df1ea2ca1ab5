/*
 * Encrypts a payload with the given key and returns null for a null argument or any failure. Note
 * that Encrypter takes the key first.
 */
package taurus;

public class PayloadEncryptor {

    public static byte[] encrypt(byte[] payload, byte[] key) {
        if (payload == null || key == null) {
            return null;
        }
        try {
            return Encrypter.encrypt(key, payload);
        } catch (Exception e) {
            StatLog.error(e.getMessage(), e, new Object[0]);
            return null;
        }
    }

}
