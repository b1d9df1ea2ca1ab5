package taurus;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The app ids being installed and the packages being uninstalled, so that no task runs twice.
 */
public final class AppTaskQueues {
    private static final List<String> INSTALL = Collections.synchronizedList(new LinkedList<String>());
    private static final List<String> UNINSTALL = Collections.synchronizedList(new LinkedList<String>());

    private AppTaskQueues() {
    }

    public static List<String> getInstallQueue() {
        return INSTALL;
    }

    public static List<String> getUninstallQueue() {
        return UNINSTALL;
    }
}
