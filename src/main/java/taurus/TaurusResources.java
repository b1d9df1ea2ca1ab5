package taurus;

/**
 * Resource ids under the names the web module uses.
 */
public final class TaurusResources {
    private TaurusResources() {
    }

    public static final class string {
        public static final int dd_share_app_id = R.string.dd_share_app_id;
    }
}
