/*
 * An immutable description of one download, built through Builder; callers read the target as a
 * File joining dir and fileName, and the source url.
 */
package taurus;

import java.io.File;

/**
 * What FileDownloader fetches and where it puts it.
 */
public final class DownloadRequest {
    private final File dir;
    private final String fileName;
    private final String url;

    private DownloadRequest(Builder builder) {
        this.dir = builder.dir;
        this.fileName = builder.fileName;
        this.url = builder.url;
    }

    /**
     * Builds a new File on each call, e.g. dir /data/cache and name a.apk give /data/cache/a.apk;
     * a null dir leaves fileName alone as the path.
     */
    public File getFile() {
        return new File(dir, fileName);
    }

    public String getUrl() {
        return url;
    }

    public static final class Builder {
        private File dir;
        private String fileName;
        private String url;

        public Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
