package taurus;

import com.obvivex.permission.host.ContextHost;

/**
 * Checks permissions through the host's Context.
 */
public class DefaultPermissionManager implements PermissionManager {
    private final ContextHost host;

    public DefaultPermissionManager(ContextHost host) {
        this.host = host;
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionUtil.hasPermissions(host.getContext(), permissions);
    }
}
