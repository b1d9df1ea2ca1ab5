package taurus;

import android.content.Context;
import android.os.Process;

/**
 * Whether the app holds a permission (0 granted, -1 denied).
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
