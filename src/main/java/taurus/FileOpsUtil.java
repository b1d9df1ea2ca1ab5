package taurus;

import java.io.File;
import java.io.IOException;

/**
 * File copies, deletes and sizes that answer instead of throwing.
 */
public final class FileOpsUtil {
    private FileOpsUtil() {
    }

    /** True when the copy was made (parent folders included). */
    public static boolean copy(File src, File dest) {
        try {
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            FileUtils.copy(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file or folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Bytes of the file, or of all files in the folder; 0 when absent. */
    public static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
