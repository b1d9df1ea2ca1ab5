package taurus;

/**
 * A download link to a cloud-space file, and the code the server answered with.
 */
public class PresignedUrlResponse {
    public String fileUrl;
    public String code;
}
