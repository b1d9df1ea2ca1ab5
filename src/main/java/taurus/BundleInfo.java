package taurus;

/**
 * A plugin bundle as the extension registry loads it: its app id.
 */
public class BundleInfo {
    private final String mAppId;

    public BundleInfo(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
