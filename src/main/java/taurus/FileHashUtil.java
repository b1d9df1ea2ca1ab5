package taurus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of a file's bytes, as 32 lower-case hex digits; null when it can't be read. */
public final class FileHashUtil {
    private FileHashUtil() {
    }

    public static String hash(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = HashUtils.digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return HashUtils.hex(md.digest());
    }
}
