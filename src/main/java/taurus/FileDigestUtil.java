package taurus;

import java.io.File;

/** A file's digest, under the name some callers use for {@link FileHashUtil}: MD5 in lower-case hex. */
public final class FileDigestUtil {
    private FileDigestUtil() {
    }

    public static String digest(File file) {
        return FileHashUtil.hash(file);
    }
}
