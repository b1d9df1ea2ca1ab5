package taurus;

/**
 * The image file resolver: the app's {@link FileCache}.
 */
public final class ImageFileResolverFactory {

    private ImageFileResolverFactory() {
    }

    public static ImageFileResolver create() {
        return (url, original) -> FileCacheFactory.getFileCache().getFile(url, original);
    }
}
