package taurus;

import com.obvivex.permission.host.ContextHost;

/**
 * Asks for permissions through the host's Context.
 */
public class DefaultPermissionManager implements PermissionManager {
    private final ContextHost host;

    public DefaultPermissionManager(ContextHost host) {
        this.host = host;
    }
}
