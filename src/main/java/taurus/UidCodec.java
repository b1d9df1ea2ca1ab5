package taurus;

import android.text.TextUtils;

import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads a user id that a page holds in encoded form: a URL-encoded media id whose sequence is
 * the uid.
 */
public final class UidCodec {
    private UidCodec() {
    }

    /** The uid; -1 for an empty or undecodable text. */
    public static long decode(String encodedId) {
        if (TextUtils.isEmpty(encodedId)) {
            return -1;
        }
        try {
            return MediaIdManager.transferToMediaIdObj(URLDecoder.decode(encodedId, "UTF-8")).getSequence();
        } catch (MediaIdEncodingException | UnsupportedEncodingException | IllegalArgumentException e) {
            return -1;
        }
    }
}
