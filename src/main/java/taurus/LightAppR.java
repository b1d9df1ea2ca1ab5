package taurus;

/**
 * The light-app module's resources, as the generated R names them.
 */
public final class LightAppR {
    private LightAppR() {
    }

    public static final class string {
        public static final int taurus_mini_bundleId = R.string.taurus_mini_bundleId;

        private string() {
        }
    }
}
