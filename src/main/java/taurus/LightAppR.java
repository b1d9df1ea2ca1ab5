/*
 * Gives the light-app module's resource ids through its own nested holder classes. Each constant
 * holds the same int as the matching field of the generated R, so callers can use these names
 * instead of R directly.
 */
package taurus;

/**
 * The light-app module's resources, as the generated R names them.
 */
public final class LightAppR {
    /**
     * This private constructor, and the one in each nested class, keeps these holders from being
     * instantiated.
     */
    private LightAppR() {
    }

    public static final class string {
        public static final int taurus_mini_bundleId = R.string.taurus_mini_bundleId;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_taurus_lightapp_test = R.layout.activity_taurus_lightapp_test;

        private layout() {
        }
    }

    public static final class id {
        public static final int input = R.id.input;
        public static final int card_update_time = R.id.card_update_time;
        public static final int time_update_btn = R.id.time_update_btn;
        public static final int card_container = R.id.card_container;

        private id() {
        }
    }
}
