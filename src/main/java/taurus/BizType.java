package taurus;

/**
 * A preload request: the app it is for and its content (JSON text).
 */
public class BizType {
    private final long appId;
    private final String content;

    public BizType(long appId, String content) {
        this.appId = appId;
        this.content = content;
    }

    public long getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }
}
