// Stand-in for the upload service's answer: the stored file's media id "@<id>" (getUrl is the same media URI under the other name callers use).
package taurus;

public class UploadResult {
    private final String mediaId;

    public UploadResult(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getUrl() {
        return mediaId;
    }
}
