package taurus;

/**
 * The safe launcher's settings.
 */
public final class LauncherManager {

    private LauncherManager() {
    }

    /** Hears that the user chose a default launcher. */
    public interface LauncherSelectCallback {
        void onLauncherSelected();
    }
}
