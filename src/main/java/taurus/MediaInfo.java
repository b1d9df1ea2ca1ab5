package taurus;

/**
 * A media file's duration (ms) and dimensions; 0 where unknown. For a cloud-space file, also its
 * ids and its thumbnail: media ids, auth code, size in pixels, rotation and byte count.
 */
public class MediaInfo {
    public long duration;
    public int width;
    public int height;
    public long spaceId;
    public long fileId;
    public String thumbnailMediaId;
    public String thumbnailAuthMediaId;
    public String thumbnailAuthCode;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public int thumbnailRotation;
    public long thumbnailDataSize;
}
