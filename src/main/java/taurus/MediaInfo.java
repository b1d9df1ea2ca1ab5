package taurus;

/**
 * A media file's duration (ms) and dimensions; 0 where unknown.
 */
public class MediaInfo {
    public long duration;
    public int width;
    public int height;
}
