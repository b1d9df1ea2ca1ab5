package taurus;

/**
 * The upgrade module's resources, by the names its code uses.
 */
public final class UpgradeRes {

    private UpgradeRes() {
    }

    public static final class string {
        public static final int taurus_icon_checkcircle_line = R.string.taurus_icon_checkcircle_line;
        public static final int download_exception = R.string.download_exception;

        private string() {
        }
    }
}
