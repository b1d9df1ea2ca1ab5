package taurus;

import java.io.File;

/**
 * Finds the local file behind an image URL (the shape of {@link FileCache} some callers use).
 */
public interface ImageFileResolver {

    File resolve(String url, boolean original);
}
