package taurus;

import java.io.File;

/**
 * File digests as the server sends them: MD5 in lower-case hex.
 */
public final class FileHashUtils {

    private FileHashUtils() {
    }

    /** The file's MD5, or null when it can't be read. */
    public static String getFileHash(File file) {
        return FileHashUtil.hash(file);
    }
}
