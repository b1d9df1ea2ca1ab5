package taurus;

import java.io.File;

/**
 * Readies the page resource cache at start: downloads left half-done (".temp") are removed.
 */
public final class H5ResourceInitializer {
    private H5ResourceInitializer() {
    }

    public static void init() {
        File[] files = new File(AppContext.getContext().getCacheDir(), "h5resource").listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().endsWith(".temp")) {
                f.delete();
            }
        }
    }
}
