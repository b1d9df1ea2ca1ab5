/*
 * Encodes bytes as Base64 text through Android's Base64, passing the caller's flags through
 * unchanged.
 */
package taurus;

import android.util.Base64;

/** Base64 text of bytes. */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
