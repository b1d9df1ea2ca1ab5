// Stand-in for the phone maker's health app: its permission prompt, which the user accepts; the read types asked for are granted.
package taurus;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HealthPermissionRequester {
    static final Set<Integer> GRANTED_READ = ConcurrentHashMap.newKeySet();

    private HealthPermissionRequester() {
    }

    public static void request(Context context, int[] writeTypes, int[] readTypes, PermissionCallback callback) {
        for (int type : readTypes) {
            GRANTED_READ.add(type);
        }
        callback.onResult(0, null);
    }
}
