/*
 * Decrypts a payload with the given key. It returns null for a null argument or for any failure,
 * which is logged.
 */
package taurus;

public class PayloadDecryptor {

    public static byte[] decrypt(byte[] payload, byte[] key) {
        if (payload == null || key == null) {
            return null;
        }
        try {
            return Decrypter.decrypt(payload, key);
        } catch (Exception e) {
            StatLog.error(e.getMessage(), e, new Object[0]);
            return null;
        }
    }
}
