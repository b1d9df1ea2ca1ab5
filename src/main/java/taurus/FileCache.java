package taurus;

import java.io.File;

/**
 * Finds the local file behind an image URL (a file:// URI or a path).
 */
public interface FileCache {

    /** The local file of {@code url}, or null when it is not on this device. */
    File getFile(String url, boolean original);
}
