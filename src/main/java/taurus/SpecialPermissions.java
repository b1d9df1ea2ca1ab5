package taurus;

import android.Manifest;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The permissions granted on a settings screen, not through the runtime dialog.
 */
public final class SpecialPermissions {
    public static final Collection<String> ALL = Collections.unmodifiableList(Arrays.asList(
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.REQUEST_INSTALL_PACKAGES));

    private SpecialPermissions() {
    }
}
