package taurus;

/**
 * The web module's resources, as the generated R names them.
 */
public final class WebR {
    private WebR() {
    }

    public static final class string {
        public static final int web_link_copy = R.string.web_link_copy;
        public static final int taurus_web_share_success = R.string.taurus_web_share_success;
        public static final int taurus_web_share_fail = R.string.taurus_web_share_fail;

        private string() {
        }
    }
}
