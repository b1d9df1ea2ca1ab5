// Stand-in for the sign-in service behind the gateway: "/auth/signin" accepts a user of a tenant that an administrator added, and answers the user's id.
package com.alibaba.taurus.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInServer {
    public static final String PATH = "/auth/signin";
    private static SignInServer instance;

    /** The users of each tenant. */
    private final Map<String, Set<String>> tenants = new ConcurrentHashMap<>();

    private SignInServer() {
        LocalServer.getInstance().route(PATH, r -> {
            String user = r.params.get("userId");
            Set<String> users = tenants.get(String.valueOf(r.params.get("tenantId")));
            return LocalServer.Response.json(users != null && users.contains(user)
                    ? GatewayServer.envelope(true, user, null, null)
                    : GatewayServer.envelope(false, null, "401", "unknown user or tenant"));
        });
    }

    public static synchronized SignInServer getInstance() {
        if (instance == null) {
            instance = new SignInServer();
        }
        return instance;
    }

    /** Adds a user to a tenant, as the tenant's administrator does. */
    public void addUser(String tenantId, String userId) {
        tenants.computeIfAbsent(tenantId, k -> ConcurrentHashMap.newKeySet()).add(userId);
    }
}
