package taurus;

/**
 * Asks for a download link to a cloud-space file that lasts the given seconds.
 */
public class PresignedUrlRequest {
    public String spaceId;
    public String fileId;
    public int expireSeconds;
}
